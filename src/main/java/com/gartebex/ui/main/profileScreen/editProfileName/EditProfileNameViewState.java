/*
 * Uses the same forwarding pattern for the name-editing screen, but both commands use
 * SkipStrategy, so a call made while no view is attached is dropped instead of replayed. Each
 * method builds a command, hands it to the queue, then, if views exist, calls showName or
 * hideKeyboard on each and reports the command applied.
 */
package com.gartebex.ui.main.profileScreen.editProfileName;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class EditProfileNameViewState extends MvpViewState<EditProfileNameView> implements EditProfileNameView {
    @Override
    public void showName(String name) {
        ShowClientNameCommand command = new ShowClientNameCommand(name);
        viewCommands.beforeApply(command);
        // Returning here loses the name or keyboard request; a view that attaches afterwards will
        // not see it.
        if (hasNotView()) return;
        for (EditProfileNameView view: views)
            view.showName(name);
        viewCommands.afterApply(command);
    }
    public class ShowClientNameCommand extends ViewCommand {
        public final String name;

        ShowClientNameCommand(String name) {
            super("showClientName", SkipStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(MvpView view) {
            ((EditProfileNameView) view).showName(name);
        }
    }
    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (EditProfileNameView view: views)
            view.hideKeyboard();
        viewCommands.afterApply(command);
    }
    public class HideKeyboardCommand extends ViewCommand {
        HideKeyboardCommand() {
            super("hideKeyboard", SkipStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((EditProfileNameView) view).hideKeyboard();
        }
    }
}
