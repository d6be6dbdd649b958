/*
 * Moxy view state for the destination-address screen. showAddresses records an
 * UpdateRecyclerViewCommand in the command queue and passes the list to every attached view.
 * Afterwards the queue's strategy drops the command.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses;

import com.gartebex.model.Address2;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ProcessingDestinationAddressViewState extends MvpViewState<ProcessingDestinationAddressView>
        implements ProcessingDestinationAddressView {

    @Override
    public void showAddresses(List<Address2> items) {
        UpdateRecyclerViewCommand updateRecyclerViewCommand = new UpdateRecyclerViewCommand(items);
        viewCommands.beforeApply(updateRecyclerViewCommand);
        // With no view attached, the return skips afterApply. The command therefore stays queued
        // and is applied once, to the next view that attaches.
        if (hasNotView()) {
            return;
        }
        for (ProcessingDestinationAddressView view : views) {
            view.showAddresses(items);
        }
        viewCommands.afterApply(updateRecyclerViewCommand);
    }


    public class UpdateRecyclerViewCommand extends ViewCommand<ProcessingDestinationAddressView> {
        public final List<Address2> items;

        UpdateRecyclerViewCommand(List<Address2> items) {
            // Under OneExecutionStateStrategy the list is delivered a single time, so a recreated
            // view does not get it again.
            super("updateRecyclerView", OneExecutionStateStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(ProcessingDestinationAddressView viewx) {
            viewx.showAddresses(items);
        }
    }
}
