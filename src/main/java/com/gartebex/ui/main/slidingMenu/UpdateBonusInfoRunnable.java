/*
 * Runnable that fills the sliding menu's bonus row from a price summary whose label names the
 * loyalty program type. It picks one of three layouts: no label shows a share-and-earn prompt; an
 * active program shows the bonus caption and formatted balance; the NONE or UNDEFINE types show an
 * invite-friends prompt.
 */
package com.gartebex.ui.main.slidingMenu;

import android.widget.ImageView;
import android.widget.TextView;

import com.gartebex.BonusType;
import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.model.PriceSummary;
import com.gartebex.util.ViewExtensionsKt;

import java.math.BigDecimal;

public final class UpdateBonusInfoRunnable implements Runnable {

    public final PriceSummary loyaltyProgram;
    public final SlidingMenuFragment fragment;

    public UpdateBonusInfoRunnable(
            PriceSummary loyaltyProgram,
            SlidingMenuFragment fragment
    ) {
        this.loyaltyProgram = loyaltyProgram;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        String type = loyaltyProgram.getLabel();
        TextView bonusTextView = (TextView) fragment.findCachedViewById(R.id.slidingMenuClientBonusTextView);
        ImageView bonusImageView = (ImageView) fragment.findCachedViewById(R.id.slidingMenuClientBonusImageView);
        TextView balanceTextView = (TextView) fragment.findCachedViewById(R.id.slidingMenuClientBonusBalanceTextView);
        // A null label is handled first, so the equals calls below never run on null.
        if (type == null) {
            bonusTextView.setText(R.string.share_and_earn);
            bonusImageView.setImageResource(R.drawable.ic_invite_friends);
            ViewExtensionsKt.hideView(balanceTextView, true);
        } else if (!type.equals(BonusType.NONE.getLpType())
                && !type.equals(BonusType.UNDEFINE.getLpType())) {
            // An active loyalty program shows the client's bonus balance
            bonusTextView.setText(R.string.bonus_for_client);
            bonusImageView.setImageResource(R.drawable.ic_ref_money2);
            BigDecimal balance = loyaltyProgram.getAmount();
            // With a null amount the caption and icon still change, but the balance view keeps its
            // previous visibility and text.
            if (balance != null) {
                String formattedBalance = ViewExtensionsKt.formatPrice(balance);
                ViewExtensionsKt.show(balanceTextView);
                balanceTextView.setText(formattedBalance);
            }
        } else {
            // Both the NONE and UNDEFINE types land here and hide the balance, like the null-label
            // case but with a different caption.
            bonusTextView.setText(R.string.bonuses_view_invite_friends);
            bonusImageView.setImageResource(R.drawable.ic_invite_friends);
            ViewExtensionsKt.hideView(balanceTextView, true);
        }
    }
}
