/*
 * Moxy view state for the basic bonus screen. Each method wraps its argument in a command, passes
 * it through the command queue's strategy and calls the same method on every attached view. It
 * then lets the strategy finish in afterApply. The balance and the share text travel under
 * separate tags, so a call to one never replaces the queued other.
 */
package com.gartebex.ui.main.bonuses.typeBasic;

import java.math.BigDecimal;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The balance command uses AddToEndSingleStrategy, so each newly attached view gets the latest
 * balance replayed; the share dialog command is delivered only once.
 */
public class BonusesTypeBasicViewState extends MvpViewState<BonusesTypeBasicView> implements BonusesTypeBasicView {
    @Override
    public void showBonusBalance(BigDecimal balance) {
        ShowBonusBalanceCommand showBonusBalanceCommand = new ShowBonusBalanceCommand(balance);
        this.viewCommands.beforeApply(showBonusBalanceCommand);
        // With no view attached, nothing is shown now. The balance command stays queued for the
        // next attach, and the share command waits in the queue until one view applies it.
        if (!hasNotView()) {
            for (BonusesTypeBasicView view : this.views) {
                view.showBonusBalance(balance);
            }
            this.viewCommands.afterApply(showBonusBalanceCommand);
        }
    }

    @Override
    public void showShareDialog(String shareText) {
        ShowShareDialogCommand showShareDialogCommand = new ShowShareDialogCommand(shareText);
        this.viewCommands.beforeApply(showShareDialogCommand);
        if (!hasNotView()) {
            for (BonusesTypeBasicView view : this.views) {
                view.showShareDialog(shareText);
            }
            // For the share command, this afterApply step is what drops it from the queue once the
            // views have received it.
            this.viewCommands.afterApply(showShareDialogCommand);
        }
    }

    public class ShowBonusBalanceCommand extends ViewCommand<BonusesTypeBasicView> {
        public final BigDecimal balance;

        ShowBonusBalanceCommand(BigDecimal balance) {
            // Tag showBonusBalance: a newer balance replaces a queued older one, so only the most
            // recent value is replayed.
            super("showBonusBalance", AddToEndSingleStrategy.class);
            this.balance = balance;
        }

        @Override
        public void apply(BonusesTypeBasicView bonusesTypeBasicView) {
            bonusesTypeBasicView.showBonusBalance(this.balance);
        }
    }

    public class ShowShareDialogCommand extends ViewCommand<BonusesTypeBasicView> {
        public final String shareText;

        ShowShareDialogCommand(String shareText) {
            // The share dialog is delivered once and then dropped, so a recreated view does not
            // open it again.
            super("showShareDialog", OneExecutionStateStrategy.class);
            this.shareText = shareText;
        }

        @Override
        public void apply(BonusesTypeBasicView bonusesTypeBasicView) {
            bonusesTypeBasicView.showShareDialog(this.shareText);
        }
    }
}
