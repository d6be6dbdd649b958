/*
 * Records each call made to the payment selection screen as a Moxy view command and delivers it to
 * every attached view, so that views attached later can be brought up to date. Each public method
 * builds its command and passes it to viewCommands.beforeApply so the command's strategy can place
 * it in the queue. It returns at once if no view is attached; otherwise it calls the same method
 * on each view and then viewCommands.afterApply. List, selection and add-button commands use
 * AddToEndSingleStrategy and are kept for replay, while dialog, close and error commands use
 * SkipStrategy and reach only views attached at the time of the call.
 */
package com.gartebex.ui.main.paymentMethods.selection;

import java.util.List;

import com.gartebex.mapping.PaymentMethod;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class PaymentSelectionViewState extends MvpViewState<PaymentSelectionView> implements PaymentSelectionView {

    @Override
    public void hideAddPaymentMethod() {
        HideAddPaymentMethodCommand command;
        // beforeApply runs before the no-view check, so the command is queued even when nothing is
        // attached. With AddToEndSingleStrategy, an earlier command of the same class is removed,
        // so the queue holds at most one hide command.
        viewCommands.beforeApply(command = new HideAddPaymentMethodCommand());
        // When no view is attached, afterApply is skipped and the queue is all a later view will
        // receive.
        if (hasNotView()) return;
        for (PaymentSelectionView view : views) {
            view.hideAddPaymentMethod();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void selectPaymentMethod(int index) {
        SelectedPaymentMethodCommand command;
        // Only the latest index stays queued. Calling with 2 and then 4 while detached leaves one
        // command, and a view that attaches afterwards is told to select 4.
        viewCommands.beforeApply(command = new SelectedPaymentMethodCommand(index));
        if (hasNotView()) return;
        for (PaymentSelectionView view : views) {
            view.selectPaymentMethod(index);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPaymentMethods(List<? extends PaymentMethod> paymentMethods) {
        PaymentSelectionCommand command;
        viewCommands.beforeApply(command = new PaymentSelectionCommand(paymentMethods));
        if (hasNotView()) return;
        for (PaymentSelectionView view : views) {
            view.showPaymentMethods(paymentMethods);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showPaymentMethodDetails(PaymentMethod paymentMethod) {

        OptionsPaymentDialogCommand command;
        // SkipStrategy keeps the details dialog out of the queue, so it is shown only to views
        // attached now and does not reappear when a view is recreated.
        viewCommands.beforeApply(command = new OptionsPaymentDialogCommand(paymentMethod));
        if (hasNotView()) return;
        for (PaymentSelectionView view : views) {
            view.showPaymentMethodDetails(paymentMethod);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        NetworkErrorCommand command;
        // close() is recorded as a NetworkErrorCommand with the "showNetworkError" tag, whose
        // apply calls close(). Because it uses SkipStrategy, a close issued while no view is
        // attached reaches no view.
        viewCommands.beforeApply(command = new NetworkErrorCommand());
        if (hasNotView()) return;
        for (PaymentSelectionView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        DismissRefreshAnimationCommand command;
        // showError() travels as a DismissRefreshAnimationCommand, whose apply calls showError().
        // It also uses SkipStrategy, so an error raised while detached is not shown on reattach.
        viewCommands.beforeApply(command = new DismissRefreshAnimationCommand());
        if (hasNotView()) return;
        for (PaymentSelectionView view : views) {
            view.showError();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showDebtDialog(PaymentMethod paymentMethod) {
        PayForDebtDialogCommand command;
        viewCommands.beforeApply(command = new PayForDebtDialogCommand(paymentMethod));
        if (hasNotView()) return;
        for (PaymentSelectionView view : views) {
            view.showDebtDialog(paymentMethod);
        }
        viewCommands.afterApply(command);

    }


    /**
     * Each inner command pairs a tag string and a strategy class with an apply that repeats the
     * matching view call. Moxy invokes apply when it replays the queue to a view.
     */
    public class PayForDebtDialogCommand extends ViewCommand<PaymentSelectionView> {
        public final PaymentMethod paymentMethod;

        PayForDebtDialogCommand(PaymentMethod paymentMethod) {
            super("showPayForDebtDialog", SkipStrategy.class);
            this.paymentMethod = paymentMethod;
        }

            @Override
        public void apply(PaymentSelectionView view) {
                view.showDebtDialog(paymentMethod);
            }
    }

    public class PaymentSelectionCommand
    extends ViewCommand<PaymentSelectionView> {
        /**
         * The list reference is stored as given, so a replay shows whatever the list contains at
         * replay time.
         */
        public final List<? extends PaymentMethod> paymentMethods;
        PaymentSelectionCommand(List<? extends PaymentMethod> list) {
            super("showPaymentSelection", AddToEndSingleStrategy.class);
            this.paymentMethods = list;
        }

        @Override
        public void apply(PaymentSelectionView view) {
            view.showPaymentMethods(paymentMethods);
        }
    }


    public class HideAddPaymentMethodCommand extends ViewCommand<PaymentSelectionView> {
        HideAddPaymentMethodCommand() {
            super("hideAddPaymentMethod", AddToEndSingleStrategy.class);
        }
        @Override
        public void apply(PaymentSelectionView paymentSelectionView) {
            paymentSelectionView.hideAddPaymentMethod();
        }
    }

    public class SelectedPaymentMethodCommand extends ViewCommand<PaymentSelectionView> {
        public final int selectedIndex;
        /**
         * The index is stored and forwarded unchanged; no range check happens at this layer.
         */
        SelectedPaymentMethodCommand(int selectedIndex) {
            super("showSelectedPaymentMethod", AddToEndSingleStrategy.class);
            this.selectedIndex = selectedIndex;
        }
        @Override
        public void apply(PaymentSelectionView view) {
            view.selectPaymentMethod(selectedIndex);
        }
    }


    public class OptionsPaymentDialogCommand extends ViewCommand<PaymentSelectionView> {
        public final PaymentMethod paymentMethod;
        OptionsPaymentDialogCommand(PaymentMethod paymentMethod) {
            super("showOptionsPaymentDialog", SkipStrategy.class);
            this.paymentMethod = paymentMethod;
        }
        @Override
        public void apply(PaymentSelectionView paymentSelectionView) {
            paymentSelectionView.showPaymentMethodDetails(paymentMethod);
        }
    }

    public class NetworkErrorCommand extends ViewCommand<PaymentSelectionView> {
        NetworkErrorCommand() {
            super("showNetworkError", SkipStrategy.class);
        }
        @Override
        public void apply(PaymentSelectionView paymentSelectionView) {
            paymentSelectionView.close();
        }
    }

    public class DismissRefreshAnimationCommand extends ViewCommand<PaymentSelectionView> {
        DismissRefreshAnimationCommand() {
            super("dismissRefreshAnimation", SkipStrategy.class);
        }
        @Override
        public void apply(PaymentSelectionView paymentSelectionView) {
            paymentSelectionView.showError();
        }
    }

}
