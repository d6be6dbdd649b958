/*
 * Moxy view state for the VIP bonus screen that relays the referral code, friend count, bonus
 * balance and share text to attached views. Every command here uses SkipStrategy, so beforeApply
 * and afterApply leave the queue unchanged. A value reaches only the views attached at the moment
 * of the call. A view that attaches later, for example after recreation, sees none of these values
 * until the presenter calls again.
 */
package com.gartebex.ui.main.bonuses.typeVip;

import java.math.BigDecimal;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class BonusesTypeVipViewState extends MvpViewState<BonusesTypeVipView> implements BonusesTypeVipView {
    @Override
    public void showReferralCode(String referralCode) {
        ShowReferralCodeCommand showReferralCodeCommand = new ShowReferralCodeCommand(referralCode);
        this.viewCommands.beforeApply(showReferralCodeCommand);
        // With no view attached, the value is dropped rather than kept for later.
        if (!hasNotView()) {
            for (BonusesTypeVipView view : this.views) {
                view.showReferralCode(referralCode);
            }
            this.viewCommands.afterApply(showReferralCodeCommand);
        }
    }

    @Override
    public void showFriendsCount(int friendCount) {
        ShowFriendsCommand showFriendsCommand = new ShowFriendsCommand(friendCount);
        this.viewCommands.beforeApply(showFriendsCommand);
        if (!hasNotView()) {
            for (BonusesTypeVipView view : this.views) {
                view.showFriendsCount(friendCount);
            }
            this.viewCommands.afterApply(showFriendsCommand);
        }
    }

    @Override
    public void showBonusBalance(BigDecimal balance) {
        ShowBonusBalanceCommand showBonusBalanceCommand = new ShowBonusBalanceCommand(balance);
        this.viewCommands.beforeApply(showBonusBalanceCommand);
        if (!hasNotView()) {
            for (BonusesTypeVipView view : this.views) {
                view.showBonusBalance(balance);
            }
            this.viewCommands.afterApply(showBonusBalanceCommand);
        }
    }

    /**
     * Wrapped in a command tagged showShareDialog, yet the view receives the string through
     * shareText.
     */
    @Override
    public void shareText(String shareText) {
        ShowShareDialogCommand showShareDialogCommand = new ShowShareDialogCommand(shareText);
        this.viewCommands.beforeApply(showShareDialogCommand);
        if (!hasNotView()) {
            for (BonusesTypeVipView view : this.views) {
                view.shareText(shareText);
            }
            this.viewCommands.afterApply(showShareDialogCommand);
        }
    }

    /**
     * Holds the balance as given. Under SkipStrategy the command is not kept in the queue, so it
     * is never replayed.
     */
    public class ShowBonusBalanceCommand extends ViewCommand<BonusesTypeVipView> {
        public final BigDecimal balance;

        ShowBonusBalanceCommand(BigDecimal balance) {
            super("showBonusBalance", SkipStrategy.class);
            this.balance = balance;
        }

        @Override
        public void apply(BonusesTypeVipView bonusesTypeVipView) {
            bonusesTypeVipView.showBonusBalance(this.balance);
        }
    }

    /**
     * friendCount is a plain int passed through unchanged, so zero or negative counts reach the
     * view as they are.
     */
    public class ShowFriendsCommand extends ViewCommand<BonusesTypeVipView> {
        public final int friendCount;

        ShowFriendsCommand(int friendCount) {
            super("showFriends", SkipStrategy.class);
            this.friendCount = friendCount;
        }

        @Override
        public void apply(BonusesTypeVipView bonusesTypeVipView) {
            bonusesTypeVipView.showFriendsCount(this.friendCount);
        }
    }

    /**
     * Like the other commands here, it is skipped by the queue, so a missed referral code must be
     * sent again by the presenter.
     */
    public class ShowReferralCodeCommand extends ViewCommand<BonusesTypeVipView> {
        public final String referralCode;

        ShowReferralCodeCommand(String referralCode) {
            super("showReferralCode", SkipStrategy.class);
            this.referralCode = referralCode;
        }

        @Override
        public void apply(BonusesTypeVipView bonusesTypeVipView) {
            bonusesTypeVipView.showReferralCode(this.referralCode);
        }
    }

    public class ShowShareDialogCommand extends ViewCommand<BonusesTypeVipView> {
        public final String shareText;

        ShowShareDialogCommand(String shareText) {
            super("showShareDialog", SkipStrategy.class);
            this.shareText = shareText;
        }

        @Override
        public void apply(BonusesTypeVipView bonusesTypeVipView) {
            bonusesTypeVipView.shareText(this.shareText);
        }
    }
}
