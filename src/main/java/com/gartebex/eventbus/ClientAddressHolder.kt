/*
 * Wraps one ClientAddress as a read-only property, giving it a distinct class that
 * EventBus.observeEvents can filter on.
 */
package com.gartebex.eventbus

import com.gartebex.model.ClientAddress

class ClientAddressHolder (val clientAddress: ClientAddress)
