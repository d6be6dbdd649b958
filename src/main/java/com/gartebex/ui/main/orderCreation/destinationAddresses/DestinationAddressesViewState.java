/*
 * Moxy view state for the destination address list: each showAddresses call becomes a command that
 * is queued, delivered at once to every attached view, and replayed through apply to views that
 * attach later.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses;

import com.gartebex.model.Address2;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class DestinationAddressesViewState extends MvpViewState<DestinationAddressesView> implements DestinationAddressesView {
    public class UpdateRecyclerViewCommand extends ViewCommand {
        public final List<Address2> addresses;
        public final boolean append;
        public final boolean animate;

        UpdateRecyclerViewCommand(List<Address2> addresses, boolean append, boolean animate) {
            // AddToEndSingleStrategy keeps only the newest command with this tag, so a replay
            // delivers just the last list with its own append and animate flags.
            super("updateRecyclerView", AddToEndSingleStrategy.class);

            this.addresses = addresses;
            this.append = append;
            this.animate = animate;
        }

        @Override
        public void apply(MvpView view) {
            ((DestinationAddressesView) view).showAddresses(addresses, append, animate);
        }
    }

    /**
     * Update destination address list
     */
    @Override
    public void showAddresses(List<Address2> addresses, boolean append, boolean animate) {

        UpdateRecyclerViewCommand command = new UpdateRecyclerViewCommand(addresses, append, animate);
        viewCommands.beforeApply(command);

        // With no view attached the command stays queued and afterApply is skipped.
        if (hasNotView()) {
            return;
        }

        for (DestinationAddressesView v : views) {
            v.showAddresses(addresses, append, animate);
        }

        viewCommands.afterApply(command);
    }
}
