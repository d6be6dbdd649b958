/*
 * Carries one nullable order id as a read-only property.
 */
package com.gartebex.eventbus

class OrderIdHolder (val orderId: Long?)
