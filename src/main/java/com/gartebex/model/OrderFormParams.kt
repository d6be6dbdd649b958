/*
 * Groups order-form settings: only dispatcherCall and mainInterface are public properties, stops
 * and maps are private, and the other arguments are plain constructor parameters.
 */
package com.gartebex.model

class OrderFormParams(headerAnimationShown: Boolean,
                      val dispatcherCall: ServiceAllowance,
                      val mainInterface: OrderMode,
                      private val stops: List<String>?,
                      currency: Currency,
                      private val maps: List<String>,
                      destinationHint: Int,
                      disableBlur: Boolean)
