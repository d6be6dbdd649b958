/*
 * Shows a referral code as a QR image below a toolbar with a grey title. The code is read from the
 * fragment arguments and pushed through the presenter's view state. It then reaches showQrCode,
 * which encodes it into a bitmap with QRGen for the image view.
 */
package com.gartebex.ui.main.bonuses.qrCodeGenerate

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.show
import net.glxn.qrgen.android.QRCode
import moxy.presenter.InjectPresenter

class QrCodeGenerateFragment : BaseFragment(), QrCodeGenerateView {

    override val layoutResId: Int = R.layout.fragment_generate_qr_code

    @InjectPresenter
    lateinit var presenter: QrCodeGeneratePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Going through viewState holds the command until a view is attached, because showQrCode
        // needs requireView and onCreate runs before the view exists. Without referralCode no
        // image is set.
        arguments?.getString("referralCode")?.let {
            presenter.viewState.showQrCode(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(
            toolbar = toolbar,
            navigationOnClickListener = QrCodeGenerateClickListener(this)
        )
        val title = view.findViewById<TextView>(R.id.toolbarTitleTextView)
        title.show()
        // The colour lookup needs a context, so it is skipped when the title has none.
        title.context?.let {
            title.setTextColor(ContextCompat.getColor(it,R.color.colorGrey))
        }
        title.setText(R.string.qr_code_title)
    }

    /**
     * Because of AddToEndSingleStrategy, this runs again with the last code whenever the view is
     * recreated.
     */
    override fun showQrCode(referralCode: String) {
        // Encode the referral code into a QR code bitmap
        val qrCode = QRCode.from(referralCode).bitmap()
        requireView().findViewById<ImageView>(R.id.generateQrCodeImageView).setImageBitmap(qrCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
