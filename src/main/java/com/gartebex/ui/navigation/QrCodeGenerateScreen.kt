/*
 * Creates the QR code fragment for navigation and passes an optional referral code to it in the
 * fragment's arguments.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.bonuses.qrCodeGenerate.QrCodeGenerateFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class QrCodeGenerateScreen(
    private val referralCode: String? = null
) : SupportAppScreen() {

    override fun getFragment(): Fragment {
        return QrCodeGenerateFragment().apply {
            // A null code leaves the fragment's arguments unset rather than holding an empty
            // bundle.
            if (referralCode != null) {
                val bundle = Bundle()
                bundle.putString("referralCode", referralCode)
                arguments = bundle
            }
        }
    }
}
