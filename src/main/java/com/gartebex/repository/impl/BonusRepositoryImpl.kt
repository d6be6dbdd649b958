/*
 * Implements LoyaltyApi by forwarding each call to AppRepository. Balance and program responses
 * are mapped to UI models, while history, promo registration and the by-day data are returned as
 * dataSource gives them.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository
import com.gartebex.domain.LoyaltyApi
import com.gartebex.mapping.dto.TransactionNetworkModel
import com.gartebex.mapping.toUIModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

@Suppress("TooManyFunctions")
class BonusRepositoryImpl(
    private val dataSource: AppRepository,
) : LoyaltyApi {
    /**
     * No order exists yet when the balance is asked for, so no order id is sent.
     */
    override fun getLoyaltyStatus() = dataSource.getBonuses(
        orderId = null,
    ).map { it.toUIModel() }

    override fun getLoyaltyProgram() = dataSource.getLoyaltyProgram()
        .map { it.toUIModel() }

    /**
     * cursorId is passed through as fromId, null included.
     */
    override fun getBonusHistory(
        cursorId: Long?,
    ): Single<ArrayList<TransactionNetworkModel>> = dataSource.getLoyaltyProgramDetailedTransactions(
        fromId = cursorId,
    )

    override fun redeemPromo(referralCode: String): Completable = dataSource.registerLoyaltyProgram(
        referralCode = referralCode,
    )

    /**
     * Returns dataSource's by-day loyalty data unchanged.
     */
    override fun getDriverReviews() = dataSource.getLoyaltyProgramByDay()
}
