package com.gartebex.data.network

/** Server error codes whose message is shown to the user as it comes. */
object ErrorCodes {
    const val PROMO_CODE_NOT_FOUND = -41301
    const val PROMO_CODE_ALREADY_USED = -41302
    val errorCodes = setOf(PROMO_CODE_NOT_FOUND, PROMO_CODE_ALREADY_USED)
}
