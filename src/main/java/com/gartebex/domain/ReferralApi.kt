/*
 * Resolves a referral string to an Amount, which is delivered once through an RxJava Single.
 */
package com.gartebex.domain

import com.gartebex.model.Amount
import io.reactivex.rxjava3.core.Single

interface ReferralApi {
    fun getReferral(referral: String): Single<Amount>
}
