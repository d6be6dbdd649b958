/*
 * Moxy view state for choosing a replenishment payment method. Every method follows one pattern:
 * build a command, call beforeApply so the strategy updates the queue, stop if no view is
 * attached, run the same method on each attached view, then call afterApply. showContent and
 * showEmptyState are recorded as commands of two different classes, so both can sit in the queue
 * at once. On replay they run in the order they were queued, with the later call applied last.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection;

import com.gartebex.mapping.PaymentMethod;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Each view call is recorded as a queued command. All but the success dialog's use
 * AddToEndSingleStrategy: a view that attaches later, or one that is recreated, receives the newest
 * value of each; the success dialog is delivered once.
 */
public class ReplenishmentSelectionViewState extends MvpViewState<ReplenishmentSelectionView>
        implements ReplenishmentSelectionView {

    @Override
    public void showPaymentMethods(List<? extends PaymentMethod> selection) {
        // The list is stored by reference and replayed as is to a view that attaches later.
        ShowReplenishmentSelectionCommand showReplenishmentSelectionCommand = new ShowReplenishmentSelectionCommand(selection);
        viewCommands.beforeApply(showReplenishmentSelectionCommand);
        if (hasNotView()) {
            return;
        }
        for (ReplenishmentSelectionView view : views) {
            view.showPaymentMethods(selection);
        }
        viewCommands.afterApply(showReplenishmentSelectionCommand);
    }

    @Override
    public void showContent() {
        // showContent is recorded as ShowGoToPayTextCommand. A later showContent replaces the
        // earlier one but does not remove a queued HideGoToPayTextCommand.
        ShowGoToPayTextCommand showGoToPayTextCommand = new ShowGoToPayTextCommand();
        viewCommands.beforeApply(showGoToPayTextCommand);
        if (hasNotView()) {
            return;
        }
        for (ReplenishmentSelectionView view : views) {
            view.showContent();
        }
        viewCommands.afterApply(showGoToPayTextCommand);
    }

    @Override
    public void showEmptyState() {
        // This is the counterpart of showContent. It replaces only an earlier
        // HideGoToPayTextCommand, so both states may be queued and are replayed in call order.
        HideGoToPayTextCommand hideGoToPayTextCommand = new HideGoToPayTextCommand();
        viewCommands.beforeApply(hideGoToPayTextCommand);
        if (hasNotView()) {
            return;
        }
        for (ReplenishmentSelectionView view : views) {
            view.showEmptyState();
        }
        viewCommands.afterApply(hideGoToPayTextCommand);
    }

    @Override
    public void highlightPosition(int position) {
        // The position is forwarded unchecked, and only the latest one is kept for replay.
        ShowSelectedMethodCommand showSelectedMethodCommand = new ShowSelectedMethodCommand(position);
        viewCommands.beforeApply(showSelectedMethodCommand);
        if (hasNotView()) {
            return;
        }
        for (ReplenishmentSelectionView view : views) {
            view.highlightPosition(position);
        }
        viewCommands.afterApply(showSelectedMethodCommand);
    }

    @Override
    public void showPersonalAccountBalance(float balance) {
        // Only the latest balance is replayed to a view that attaches later.
        ShowBalanceCommand showBalanceCommand = new ShowBalanceCommand(balance);
        viewCommands.beforeApply(showBalanceCommand);
        if (hasNotView()) {
            return;
        }
        for (ReplenishmentSelectionView view : views) {
            view.showPersonalAccountBalance(balance);
        }
        viewCommands.afterApply(showBalanceCommand);
    }

    @Override
    public void showDeleteSuccess() {
        // showDeleteSuccess is carried by ShowSuccessfulDebtPayDialogCommand under
        // OneExecutionStateStrategy. afterApply removes the command once the views have run it.
        ShowSuccessfulDebtPayDialogCommand showSuccessfulDebtPayDialogCommand = new ShowSuccessfulDebtPayDialogCommand();
        viewCommands.beforeApply(showSuccessfulDebtPayDialogCommand);
        // If no view is attached, the return skips afterApply. The dialog command then waits in
        // the queue and is shown once, to the next view that attaches, before being removed.
        if (hasNotView()) {
            return;
        }
        for (ReplenishmentSelectionView view : views) {
            view.showDeleteSuccess();
        }
        viewCommands.afterApply(showSuccessfulDebtPayDialogCommand);
    }


    public class ShowGoToPayTextCommand extends ViewCommand<ReplenishmentSelectionView> {
        ShowGoToPayTextCommand() {
            // Under AddToEndSingleStrategy, commands are replaced by command class, not by this
            // tag string.
            super("showReplenishmentSelectionGoToPayTextView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ReplenishmentSelectionView viewx) {
            viewx.showContent();
        }
    }

    public class HideGoToPayTextCommand extends ViewCommand<ReplenishmentSelectionView> {
        HideGoToPayTextCommand() {
            super("hideReplenishmentSelectionGoToPayTextView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ReplenishmentSelectionView viewx) {
            viewx.showEmptyState();
        }
    }

    public class ShowSelectedMethodCommand extends ViewCommand<ReplenishmentSelectionView> {
        public final int methodIndex;

        ShowSelectedMethodCommand(int methodIndex) {
            // The highlight is a separate queue entry from the list. On replay the two run in the
            // order of their latest calls, so a highlight queued before a newer list is applied
            // before that list.
            super("showSelectedReplenishmentMethod", AddToEndSingleStrategy.class);
            this.methodIndex = methodIndex;
        }

        @Override
        public void apply(ReplenishmentSelectionView viewx) {
            viewx.highlightPosition(methodIndex);
        }
    }

    public class ShowReplenishmentSelectionCommand extends ViewCommand<ReplenishmentSelectionView> {
        public final List<? extends PaymentMethod> selection;

        ShowReplenishmentSelectionCommand(List<? extends PaymentMethod> selection) {
            super("showReplenishmentSelection", AddToEndSingleStrategy.class);
            this.selection = selection;
        }

        @Override
        public void apply(ReplenishmentSelectionView viewx) {
            viewx.showPaymentMethods(selection);
        }
    }

    public class ShowBalanceCommand extends ViewCommand<ReplenishmentSelectionView> {
        public final float balance;

        ShowBalanceCommand(float balance) {
            super("showBalance", AddToEndSingleStrategy.class);
            this.balance = balance;
        }

        @Override
        public void apply(ReplenishmentSelectionView viewx) {
            viewx.showPersonalAccountBalance(balance);
        }
    }

    public class ShowSuccessfulDebtPayDialogCommand extends ViewCommand<ReplenishmentSelectionView> {
        ShowSuccessfulDebtPayDialogCommand() {
            super("showSuccessfulDebtPayDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ReplenishmentSelectionView viewx) {
            viewx.showDeleteSuccess();
        }
    }
}
