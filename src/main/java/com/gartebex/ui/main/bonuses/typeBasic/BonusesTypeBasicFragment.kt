/*
 * Screen that shows the user's bonus balance and an invite-friends button. The presenter pushes
 * the balance, which is split across two text views. When the invite button is tapped, the
 * presenter sends back the share message, and a system chooser for plain-text sharing opens.
 */
package com.gartebex.ui.main.bonuses.typeBasic

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.widget.TextViewCompat
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.formatCents
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import java.math.BigDecimal
import kotlinx.android.synthetic.main.fragment_bonuses_type_basic.*
import moxy.presenter.InjectPresenter

class BonusesTypeBasicFragment :
        BaseFragment(), BonusesTypeBasicView {

    @InjectPresenter
    lateinit var presenter: BonusesTypeBasicPresenter

    override val layoutResId: Int
        get() = R.layout.fragment_bonuses_type_basic

    private val titleResId: Int = R.string.bonus_program

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uniform auto-sizing lets the whole-number part shrink to fit its view as the balance
        // gains digits.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
                bonusBalanceIntPartOfBalanceTextView,
                TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        setupToolbar(toolbar, whiteBackIcon,
            navigationOnClickListener = BasicClickListener(this)
        )
        toolbarTitleTextView.show()
        toolbarTitleTextView.setText(titleResId)
        inviteFriendsButtonConstraintLayout.setOnClickAction {
            presenter.shareInvite()
        }
    }

    override fun showShareDialog(shareMessage: String) {
        val shareIntent = Intent()
        shareIntent.type = "text/plain"
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage)
        // createChooser makes the user pick a target app every time, under the send_to title.
        startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.send_to)))
    }

    override fun showBonusBalance(bonusBalance: BigDecimal) {
        // toInt drops the fraction by truncating toward zero, so 125.40 shows as 125 and -3.7
        // shows as -3.
        bonusBalance.toInt().toString().apply {
            bonusBalanceIntPartOfBalanceTextView.text = this
        }
        bonusBalance.formatCents().apply {
            bonusBalanceFractionalPartOfBalanceTextView.text = this
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }

}
