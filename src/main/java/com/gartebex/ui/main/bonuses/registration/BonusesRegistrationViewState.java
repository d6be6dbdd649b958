/*
 * Moxy view state that relays hideKeyboard to every attached view and records it as a command.
 */
package com.gartebex.ui.main.bonuses.registration;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class BonusesRegistrationViewState extends MvpViewState<BonusesRegistrationView> implements BonusesRegistrationView {
    @Override
    public void hideKeyboard() {
        HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();
        this.viewCommands.beforeApply(hideKeyboardCommand);
        if (!hasNotView()) {
            for (BonusesRegistrationView view : this.views) {
                view.hideKeyboard();
            }
            this.viewCommands.afterApply(hideKeyboardCommand);
        }
    }

    /**
     * Carries no data. With AddToEndSingleStrategy the queue holds at most one hideKeyboard entry,
     * and a view that attaches later gets it replayed, so that view hides its keyboard too.
     */
    public class HideKeyboardCommand extends ViewCommand<BonusesRegistrationView> {
        HideKeyboardCommand() {
            super("hideKeyboard", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(BonusesRegistrationView bonusesRegistrationView) {
            bonusesRegistrationView.hideKeyboard();
        }
    }
}
