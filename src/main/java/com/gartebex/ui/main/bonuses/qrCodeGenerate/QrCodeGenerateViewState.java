/*
 * Moxy view state that relays showQrCode to every attached view. It keeps the referral code as a
 * queued command, so a view attaching later still receives it.
 */
package com.gartebex.ui.main.bonuses.qrCodeGenerate;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class QrCodeGenerateViewState extends MvpViewState<QrCodeGenerateView> implements QrCodeGenerateView {
    @Override
    public void showQrCode(String referralCode) {
        ShowReferralCodeCommand showReferralCodeCommand = new ShowReferralCodeCommand(referralCode);
        this.viewCommands.beforeApply(showReferralCodeCommand);
        // With no view attached, the loop and afterApply are skipped, and the command stays in the
        // queue from beforeApply.
        if (!hasNotView()) {
            for (QrCodeGenerateView view : this.views) {
                view.showQrCode(referralCode);
            }
            this.viewCommands.afterApply(showReferralCodeCommand);
        }
    }

    /**
     * Uses AddToEndSingleStrategy under tag showReferralCode, so a newer code replaces any queued
     * older one and only the latest is replayed.
     */
    public class ShowReferralCodeCommand extends ViewCommand<QrCodeGenerateView> {
        public final String referralCode;

        ShowReferralCodeCommand(String referralCode) {
            super("showReferralCode", AddToEndSingleStrategy.class);
            this.referralCode = referralCode;
        }

        @Override
        public void apply(QrCodeGenerateView qrCodeGenerateView) {
            qrCodeGenerateView.showQrCode(this.referralCode);
        }
    }
}
