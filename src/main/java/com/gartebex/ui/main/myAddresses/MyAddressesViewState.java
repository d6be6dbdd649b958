/*
 * Moxy view state for the address list screen: each view method wraps its arguments in a
 * ViewCommand, lets the command queue record it, forwards the call to every attached view, then
 * lets the queue finish. All five commands use SkipStrategy, so nothing is kept for replay: a call
 * made while no view is attached is lost, and a view attaching later sees none of the earlier
 * calls.
 */
package com.gartebex.ui.main.myAddresses;

import com.gartebex.model.MyAddress;

import java.util.Iterator;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class MyAddressesViewState extends MvpViewState<MyAddressesView> implements MyAddressesView{

    /**
     * Carries the title and message and replays showErrorDialog with them.
     */
    public class ShowActionsDialogCommand extends ViewCommand<MyAddressesView> {
        public final String title;
        public final String message;

        ShowActionsDialogCommand(String title, String message){
            super("showMyAddressActionsDialog", SkipStrategy.class);
            this.title = title;
            this.message = message;
        }

        public void apply(MyAddressesView mvpView) {
            mvpView.showErrorDialog(title, message);
        }
    }

    public void showErrorDialog(String title, String message) {
        MyAddressesViewState.ShowActionsDialogCommand command = new MyAddressesViewState.ShowActionsDialogCommand( title,  message);
        // Under SkipStrategy this records nothing, so the early return when no view is attached
        // drops the dialog.
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        // The loop calls each view directly rather than through the command; every view gets the
        // same arguments.
        Iterator iterator = views.iterator();
        while(iterator.hasNext()) { MyAddressesView view = (MyAddressesView)iterator.next();
            view.showErrorDialog(title, message);
        }
        viewCommands.afterApply(command);

    }

    /**
     * Takes no arguments and replays showEmptyState on the view.
     */
    public class HideActionsDialogCommand extends ViewCommand<MyAddressesView> {
        HideActionsDialogCommand(){
            super("hideMyAddressActionsDialog", SkipStrategy.class);
        }

        public void apply(MyAddressesView mvpView) {
            mvpView.showEmptyState();
        }
    }

    public void showEmptyState() {
        MyAddressesViewState.HideActionsDialogCommand command = new MyAddressesViewState.HideActionsDialogCommand();
        viewCommands.beforeApply(command);
        // Same rule as above: without an attached view the empty-state request is dropped.
        if (hasNotView()) return;
        Iterator iterator = views.iterator();
        while(iterator.hasNext()) { MyAddressesView view = (MyAddressesView)iterator.next();
            view.showEmptyState();
        }
        viewCommands.afterApply(command);
    }

    public class ShowAddressesCommand extends ViewCommand<MyAddressesView> {
        /**
         * The list reference passed in is stored as is and handed to the views unchanged.
         */
        public final List<MyAddress> addresses;

        ShowAddressesCommand(List<MyAddress> addresses){
            super("showMyAddresses", SkipStrategy.class);
            this.addresses = addresses;
        }

        public void apply(MyAddressesView mvpView) {
            mvpView.showAddresses(addresses);
        }
    }

    public void showAddresses(List<MyAddress> addresses) {
        MyAddressesViewState.ShowAddressesCommand command = new MyAddressesViewState.ShowAddressesCommand(addresses);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        Iterator iterator = views.iterator();
        while(iterator.hasNext()) {MyAddressesView view = (MyAddressesView)iterator.next();
            view.showAddresses(addresses);
        }
        viewCommands.afterApply(command);
    }

    public class RemovePositionCommand extends ViewCommand<MyAddressesView> {
        /**
         * The row position travels as a long, passed unchanged to removeAddressRow.
         */
        public final long position;

        RemovePositionCommand(long position){
            super("removeMyAddressesPosition", SkipStrategy.class);
            this.position = position;
        }

        public void apply(MyAddressesView mvpView) {
            mvpView.removeAddressRow(position);
        }
    }

    public void removeAddressRow(long position) {
        MyAddressesViewState.RemovePositionCommand command = new MyAddressesViewState.RemovePositionCommand(position);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        Iterator iterator = views.iterator();
        while(iterator.hasNext()) { MyAddressesView view = (MyAddressesView)iterator.next();
            view.removeAddressRow(position);
        }
        // Reached only when a view was attached; the early return above skips afterApply.
        viewCommands.afterApply(command);
    }

    /**
     * Carries a single message string for showMessage.
     */
    public class ShowToastCommand extends ViewCommand<MyAddressesView> {
        public final String message;

        ShowToastCommand(String message){
            super("showToastMessage", SkipStrategy.class);
            this.message = message;
        }

        public void apply(MyAddressesView mvpView) {
            mvpView.showMessage(message);
        }
    }

    public void showMessage(String message) {
        MyAddressesViewState.ShowToastCommand command = new MyAddressesViewState.ShowToastCommand(message);
        viewCommands.beforeApply(command);
        // A message sent while no view is attached is not shown later.
        if (hasNotView()) return;

        Iterator iterator = views.iterator();
        while(iterator.hasNext()) { MyAddressesView view = (MyAddressesView)iterator.next();
            view.showMessage(message);
        }
        viewCommands.afterApply(command);

    }
}
