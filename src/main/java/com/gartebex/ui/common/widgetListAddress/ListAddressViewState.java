/*
 * Moxy view state that passes showAddresses, with the address list and the isToast flag, to every
 * attached WidgetListAddressView through a command, so Moxy's strategy decides whether the call is
 * kept.
 */
package com.gartebex.ui.common.widgetListAddress;

import com.gartebex.model.ClientAddress;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class ListAddressViewState extends MvpViewState<WidgetListAddressView>
        implements WidgetListAddressView {
    @Override
    public void showAddresses(List<ClientAddress> addresses, boolean isToast) {
        ShowListAddressCommand command = new ShowListAddressCommand(addresses, isToast);
        viewCommands.beforeApply(command);

        // SkipStrategy stores nothing in beforeApply, so a call made while no view is attached is
        // lost and is not replayed when a view attaches.
        if (hasNotView()) return;

        for (WidgetListAddressView currentView : views) {
            currentView.showAddresses(addresses, isToast);
        }

        viewCommands.afterApply(command);
    }

    public class ShowListAddressCommand extends ViewCommand<WidgetListAddressView> {
        public final List<ClientAddress> addresses;
        public final boolean isToast;

        ShowListAddressCommand(List<ClientAddress> addresses, boolean isToast) {
            // The command is tagged showListAddress and keeps the given list reference itself, not
            // a copy.
            super("showListAddress", SkipStrategy.class);

            this.addresses = addresses;
            this.isToast = isToast;
        }

        @Override
        public void apply(WidgetListAddressView mvpView) {
            mvpView.showAddresses(addresses, isToast);
        }
    }
}
