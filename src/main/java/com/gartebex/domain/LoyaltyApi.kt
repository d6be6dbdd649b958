package com.gartebex.domain

import com.gartebex.mapping.dto.BonusHistoryDto
import com.gartebex.mapping.dto.TransactionNetworkModel
import com.gartebex.model.Balance
import com.gartebex.model.PriceSummary
import d.b.a.b.e_2
import d.b.a.b.y

interface LoyaltyApi {
    fun redeemPromo(code: String): e_2
    fun getLoyaltyProgram(): y<PriceSummary>
    fun getLoyaltyStatus(): y<Balance>
    /**
     * Returns ArrayList rather than List, so receivers get a mutable list type.
     */
    fun getDriverReviews(): y<ArrayList<BonusHistoryDto>>
    /**
     * userId may be null when calling this.
     */
    fun getBonusHistory(userId: Long?): y<ArrayList<TransactionNetworkModel>>
}
