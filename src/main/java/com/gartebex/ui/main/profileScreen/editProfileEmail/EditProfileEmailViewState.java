/*
 * Relays the email-editing presenter's calls to attached views through Moxy command objects. Each
 * method wraps its arguments in a command, records it with beforeApply, calls every attached view
 * directly, then marks it applied. Both commands use AddToEndSingleStrategy, so the latest email
 * and the latest keyboard request stay queued and are replayed to a view that attaches later.
 */
package com.gartebex.ui.main.profileScreen.editProfileEmail;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class EditProfileEmailViewState extends MvpViewState<EditProfileEmailView> implements EditProfileEmailView {
    @Override
    public void showEmail(String email) {
        ShowClientEmailCommand command = new ShowClientEmailCommand(email);
        viewCommands.beforeApply(command);
        // With no view attached, the command stays only in the queue and runs on the next attach;
        // afterApply is skipped.
        if (hasNotView()) return;
        for (EditProfileEmailView view: views)
            view.showEmail(email);
        viewCommands.afterApply(command);
    }
    public class ShowClientEmailCommand extends ViewCommand {
        public final String email;

        ShowClientEmailCommand(String email) {
            super("showClientEmail", AddToEndSingleStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(MvpView view) {
            ((EditProfileEmailView) view).showEmail(email);
        }
    }
    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (EditProfileEmailView view: views)
            view.hideKeyboard();
        viewCommands.afterApply(command);
    }
    public class HideKeyboardCommand extends ViewCommand {
        HideKeyboardCommand() {
            super("hideKeyboard", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((EditProfileEmailView) view).hideKeyboard();
        }
    }
}
