/*
 * Relays the promo-code presenter's calls to attached views through Moxy command objects, each
 * tagged and paired with OneExecutionStateStrategy. Every method follows the same order: build the
 * command, pass it to beforeApply, call the views if any are attached, then afterApply. Under that
 * strategy, a command issued while no view is attached is held, executed once on the next attach,
 * then removed. Dialogs and keyboard hiding therefore fire one time rather than reappearing after
 * each recreation.
 */
package com.gartebex.ui.main.promoCode;

import java.math.BigDecimal;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class PromoCodeViewState extends MvpViewState<PromoCodeView> implements PromoCodeView {
    @Override
    public void showErrorMessage(String code) {
        ShowPromoCodeActivatedCommand command = new ShowPromoCodeActivatedCommand(code);
        viewCommands.beforeApply(command);
        // Leaving before afterApply keeps the command pending, so the error message is shown when
        // a view next attaches.
        if (hasNotView()) return;
        for (PromoCodeView view: views)
            view.showErrorMessage(code);
        viewCommands.afterApply(command);
    }
    /**
     * Carries the code string to showErrorMessage; its tag identifies it in the queue.
     */
    public class ShowPromoCodeActivatedCommand extends ViewCommand {
        public final String code;

        ShowPromoCodeActivatedCommand(String code) {
            super("showPromoCodeActivatedDialog", OneExecutionStateStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(MvpView view) {
            ((PromoCodeView) view).showErrorMessage(code);
        }
    }
    @Override
    public void showInvalidPromoCode() {
        ShowInvalidPromoCodeDialogCommand command = new ShowInvalidPromoCodeDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (PromoCodeView view: views)
            view.showInvalidPromoCode();
        viewCommands.afterApply(command);
    }
    /**
     * Carries no data, because the invalid-code notice depends only on the call itself.
     */
    public class ShowInvalidPromoCodeDialogCommand extends ViewCommand {
        ShowInvalidPromoCodeDialogCommand() {
            super("showInvalidPromoCodeDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((PromoCodeView) view).showInvalidPromoCode();
        }
    }
    @Override
    public void showPromoSuccessForOrder(BigDecimal value) {
        ShowPromoValueToBonusesCommand command = new ShowPromoValueToBonusesCommand(value);
        viewCommands.beforeApply(command);
        // The same early exit applies here: the order success amount waits in the queue until a
        // view attaches.
        if (hasNotView()) return;
        for (PromoCodeView view: views)
            view.showPromoSuccessForOrder(value);
        viewCommands.afterApply(command);
    }
    /**
     * Holds the BigDecimal it was given and passes that same object to showPromoSuccessForOrder
     * when applied.
     */
    public class ShowPromoValueToBonusesCommand extends ViewCommand {
        public final BigDecimal value;

        ShowPromoValueToBonusesCommand(BigDecimal value) {
            super("showPromoValueDialogToBonuses", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(MvpView view) {
            ((PromoCodeView) view).showPromoSuccessForOrder(value);
        }
    }
    @Override
    public void showPromoSuccessForRegistration(BigDecimal value) {
        ShowPromoValueToRegistrationCommand command = new ShowPromoValueToRegistrationCommand(value);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (PromoCodeView view: views)
            view.showPromoSuccessForRegistration(value);
        viewCommands.afterApply(command);
    }
    /**
     * Counterpart for the registration result; its own tag keeps it separate from the order
     * command in the queue.
     */
    public class ShowPromoValueToRegistrationCommand extends ViewCommand {
        public final BigDecimal value;

        ShowPromoValueToRegistrationCommand(BigDecimal value) {
            super("showPromoValueDialogToRegistration", OneExecutionStateStrategy.class);
            this.value = value;
        }

        @Override
        public void apply(MvpView view) {
            ((PromoCodeView) view).showPromoSuccessForRegistration(value);
        }
    }
    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        viewCommands.beforeApply(command);
        // A keyboard-hide request made with no view attached is still carried out once when a view
        // attaches.
        if (hasNotView()) return;
        for (PromoCodeView view: views)
            view.hideKeyboard();
        viewCommands.afterApply(command);
    }
    public class HideKeyboardCommand extends ViewCommand {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((PromoCodeView) view).hideKeyboard();
        }
    }
}
