/*
 * Request and answer shapes for the personal account, card binding, promo codes and the loyalty
 * bonus programme; each class only holds fields, with money as BigDecimal except
 * LoyaltyProgram.balance, an Int.
 */
package com.gartebex.mapping.dto

import java.math.BigDecimal

class PersonalAccount(val id: Int, val value: String)

/** No card data travels: the card is entered on the page the answer points to. */
class CreditCardRequest

class PromoValueRequest(val promoCode: String)

class PromoCodeActivationResult(val amount: BigDecimal)

class LoyaltyProgram(val id: BigDecimal?, val balance: Int, val title: String?, val description: String?, val currency: String?)

class LoyaltyRegistrationRequest(val referralCode: String)

class BonusHistoryDto(val date: String, val accrued: BigDecimal, val spent: BigDecimal, val balance: BigDecimal, val tripCount: Int)

class BonusInfo(val amount: BigDecimal, val balance: BalanceNetworkModel?)

/**
 * Each limit and the preset list may be absent, so all four fields are nullable.
 */
class BalanceNetworkModel(val capabilityType: String?, val minAmount: BigDecimal?, val maxAmount: BigDecimal?, val presetAmounts: Array<BigDecimal>?)
