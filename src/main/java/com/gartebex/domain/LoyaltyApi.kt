/*
 * Declares loyalty operations: redeeming a promo code, reading program pricing and balance, and
 * fetching lists of reviews and bonus transactions.
 */
package com.gartebex.domain

import com.gartebex.mapping.dto.BonusHistoryDto
import com.gartebex.mapping.dto.TransactionNetworkModel
import com.gartebex.model.Balance
import com.gartebex.model.PriceSummary
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface LoyaltyApi {
    fun redeemPromo(code: String): Completable
    fun getLoyaltyProgram(): Single<PriceSummary>
    fun getLoyaltyStatus(): Single<Balance>
    /**
     * Results come as mutable ArrayLists rather than read-only lists, so receivers can modify
     * them.
     */
    fun getDriverReviews(): Single<ArrayList<BonusHistoryDto>>
    fun getBonusHistory(userId: Long?): Single<ArrayList<TransactionNetworkModel>>
}
