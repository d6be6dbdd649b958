/*
 * Collects optional query filters for a request; only limit has a non-null default, which is 10.
 */
package com.gartebex.model

data class RequestDriversTicketsParams(
    var offset: Long? = null,
    val limit: Int? = 10,
    var originId: Long? = null,
    var destinationId: Long? = null,
    var desiredDateTime: String? = null,
    var tags: String? = null
)
