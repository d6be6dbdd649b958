/*
 * Implements ReferralApi by wrapping the entered code in a PromoValueRequest and returning the
 * Amount emitted by activatePromoCode.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.ReferralApi
import com.gartebex.domain.network.AppRepository
import com.gartebex.mapping.dto.PromoValueRequest
import com.gartebex.model.Amount
import io.reactivex.rxjava3.core.Single

class PromoRepositoryImpl(private val generalDataSource: AppRepository): ReferralApi {

    override fun getReferral(valuePromoCode: String): Single<Amount> {
        return generalDataSource.activatePromoCode(PromoValueRequest(valuePromoCode))
    }
}
