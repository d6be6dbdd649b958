/*
 * Screen where the user enters a referral code, either by typing it or by scanning a QR code, and
 * submits it to the presenter. When camera permission is held, scanning starts ScanQrCodeActivity
 * under request code 1004, and onActivityResult copies the returned "qrCode" extra into the edit
 * text. The submit button hides the keyboard and passes the text as typed to submitReferralCode.
 */
package com.gartebex.ui.main.bonuses.registration

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.scanQrCode.ScanQrCodeActivity
import com.gartebex.util.addAfterTextChangedListener
import com.gartebex.util.hasPermission
import com.gartebex.util.hideKeyboard
import com.gartebex.util.setOnClickAction
import kotlinx.android.synthetic.main.fragment_bonuses_registration.*
import moxy.presenter.InjectPresenter

class BonusesRegistrationFragment :
        BaseFragment(), BonusesRegistrationView {

    @InjectPresenter
    lateinit var presenter: BonusesRegistrationPresenter

    override val layoutResId: Int
        get() = R.layout.fragment_bonuses_registration

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for the scan started below are handled, so 1004 must match the code passed
        // to startActivityForResult.
        if (requestCode == 1004) {
            if (resultCode == Activity.RESULT_OK) {
                // An OK result without a qrCode extra leaves the field unchanged and shows no
                // message.
                if (data != null && data.hasExtra("qrCode")) {
                    val result = data.getStringExtra("qrCode")
                    bonusesRegistrationReferralCodeEditText.setText(result)
                }
            } else {
                Toast.makeText(
                    context,
                    R.string.profile_return_result_uri_error_message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp,
            navigationOnClickListener = RegistrationClickListener(this)
        )
        bonusesRegistrationReferralCodeEditText.requestFocus()
        // An empty field is shown at 14sp. As soon as one character is entered it grows to 24sp,
        // and clearing the field shrinks it back.
        bonusesRegistrationReferralCodeEditText.addAfterTextChangedListener { text ->
            if (text.isEmpty()) {
                bonusesRegistrationReferralCodeEditText.setTextSize(14f)
            } else {
                bonusesRegistrationReferralCodeEditText.setTextSize(24f)
            }
        }
        bonusesRegistrationButtonTextView.setOnClickAction {
            it.hideKeyboard()
            // The text is sent untrimmed, so surrounding spaces reach redeemPromo.
            presenter.submitReferralCode(
                bonusesRegistrationReferralCodeEditText.text.toString()
            )
        }
        bonusesRegistrationQrCodeImageView.setOnClickAction {
            // If the fragment is detached, activity is null and the tap does nothing.
            activity?.let {
                if (it.hasPermission(Manifest.permission.CAMERA)) {
                    val intent = Intent(activity, ScanQrCodeActivity::class.java)
                    startActivityForResult(intent, 1004)
                }
                else {
                    // Without camera permission, this tap only requests it with request code 6 and
                    // does not start the scanner.
                    ActivityCompat.requestPermissions(
                        requireActivity(),
                        arrayOf(Manifest.permission.CAMERA),
                        6
                    )
                }
            }
        }
    }

    override fun hideKeyboard() {
        view?.let {
            it.hideKeyboard()
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }

}
