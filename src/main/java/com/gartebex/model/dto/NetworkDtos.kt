package com.gartebex.model.dto

import com.gartebex.mapping.dto.AddressDto

/** The page where the client enters a card, and who serves it. */
class CardBindingNetworkModel(val redirectUrl: String, val vendor: String)

class HistoryAddress(val address: AddressDto)

class OrderCreationResult(val id: Long)
