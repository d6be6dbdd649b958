package com.gartebex.domain

import com.gartebex.model.Amount
import d.b.a.b.y

interface ReferralApi {
    /**
     * The referral is passed as a raw String; no format is enforced here.
     */
    fun getReferral(referral: String): y<Amount>
}
