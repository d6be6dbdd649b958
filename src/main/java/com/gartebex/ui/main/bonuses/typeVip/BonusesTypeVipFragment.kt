/*
 * Shows the VIP bonus screen: the toolbar, the referral code, the invited-friends count and the
 * bonus balance. Taps on the info icon, the invite button, the QR icon and the history link go to
 * the injected presenter. The presenter pushes loaded data back through the BonusesTypeVipView
 * methods, and each method looks up its own view with requireView(). Those methods therefore need
 * the fragment's view to exist when they run.
 */
package com.gartebex.ui.main.bonuses.typeVip

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.formatCents
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import moxy.presenter.InjectPresenter
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class BonusesTypeVipFragment : BaseFragment(), BonusesTypeVipView {

    companion object {
        const val initialCount = 0
    }

    override val layoutResId get() = R.layout.fragment_bonuses_type_vip

    @InjectPresenter
    lateinit var presenter: BonusesTypeVipPresenter

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp, VipClickListener(this))

        val toolbarTitle: TextView = requireView().findViewById(R.id.toolbarTitleTextView)
        toolbarTitle.show()
        toolbarTitle.setText(R.string.bonus_program)

        // Raises the info icon above overlapping siblings in its parent, so it draws on top and
        // receives the taps wired just below.
        requireView().findViewById<ImageView>(R.id.bonusesTypeVipInfoImageView).bringToFront()

        requireView().findViewById<ImageView>(R.id.bonusesTypeVipInfoImageView).setOnClickAction {
            presenter.openInfo()
        }

        requireView().findViewById<View>(R.id.inviteFriendsButtonConstraintLayout)
            .setOnClickAction {
                presenter.shareReferral()
            }

        requireView().findViewById<ImageView>(R.id.bonusesTypeVipQrCodeImageView).setOnClickAction {
            presenter.openQrCode()
        }

        requireView().findViewById<TextView>(R.id.bonusesTypeVipHistoryTextView).setOnClickAction {
            presenter.openHistory()
        }


    }

    @SuppressLint("SetTextI18n")
    override fun showReferralCode(referralCode: String) {

        // Puts two spaces after every character. For example, "AB12" becomes "A  B  1  2  ", and
        // the trim below removes the trailing pair. An empty code gives empty text.
        val referralCodeWithSpaces = referralCode.fold("") { text, char ->

            return@fold text + char + "  "
        }

        val referralCodeTextView: TextView =
            requireView().findViewById(R.id.bonusesTypeVipReferralCodeTextView)

        referralCodeTextView.text = referralCodeWithSpaces.trim()
    }

    override fun showFriendsCount(friendsCount: Int) {

        val friendsCountTextView: TextView =
            requireView().findViewById(R.id.bonusesTypeVipFriendsTextView)

        // "#.#" keeps at most one fraction digit, and DOWN truncates instead of rounding. So 1999
        // / 1000 = 1.999 gives "1.9", and 1000 / 1000 gives "1" with no ".0".
        val myFormatter = DecimalFormat("#.#")
        myFormatter.roundingMode = RoundingMode.DOWN

        // Chooses a scale by magnitude. 999 shows as "999", 1500 as "1.5" with the thousand
        // suffix, and 2345678 as "2.3" with the million suffix. Negative counts clear the text,
        // and 1,000,000,000 or more shows a fixed cap.
        val friendsCountRounding = when {
            friendsCount < 0 -> {
                ""
            }
            friendsCount < 1000 -> {
                friendsCount.toString()
            }
            friendsCount < 1000000 -> {
                myFormatter.format(friendsCount.toDouble() / 1000) +
                        getString(R.string.rounding_thousand)
            }
            friendsCount < 1000000000 -> {
                myFormatter.format(friendsCount.toDouble() / 1000000) +
                        getString(R.string.rounding_million)
            }
            else -> {
                "999+M"
            }
        }

        friendsCountTextView.text = friendsCountRounding
    }

    override fun showBonusBalance(bonusBalance: BigDecimal) {

        // toInt() drops the fraction, truncating toward zero, so 12.75 shows "12" here. The
        // fractional part goes to a separate view below.
        val intPart = bonusBalance.toInt().toString()

        requireView().findViewById<TextView>(
            R.id.bonusBalanceIntPartOfBalanceTextView
        ).text = intPart

        val fractionalPart = bonusBalance.formatCents()

        requireView().findViewById<TextView>(
            R.id.bonusBalanceFractionalPartOfBalanceTextView
        ).text = fractionalPart
    }

    override fun shareText(shareMessage: String) {

        // A plain-text ACTION_SEND intent. The chooser lets the user pick the target app, titled
        // with the send_to string.
        val sendIntent: Intent = Intent().apply {

            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, shareMessage)
            type = "text/plain"
        }

        val shareIntent = Intent.createChooser(sendIntent, resources.getText(R.string.send_to))
        startActivity(shareIntent)

    }
}
