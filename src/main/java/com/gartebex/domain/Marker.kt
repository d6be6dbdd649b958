package com.gartebex.domain

/**
 * Has no members, so implementing it adds no obligations.
 */
interface Marker {
}
