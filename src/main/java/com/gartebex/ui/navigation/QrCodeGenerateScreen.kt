package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.bonuses.qrCodeGenerate.QrCodeGenerateFragment
import i.a.a.h.a.c_2

class QrCodeGenerateScreen(
    private val referralCode: String? = null
) : c_2() {

    override fun getFragment(): Fragment {
        return QrCodeGenerateFragment().apply {
            // Without a referral code no Bundle is attached, so the fragment's arguments stay
            // null.
            if (referralCode != null) {
                val bundle = Bundle()
                bundle.putString("referralCode", referralCode)
                arguments = bundle
            }
        }
    }
}
