/*
 * Moxy view state for the order-prolongation screen. showOrderItems queues an InitViewCommand and
 * passes the address list to every attached view. The command is left in the queue so it can be
 * replayed.
 */
package com.gartebex.ui.main.orderProlongation;

import com.gartebex.model.Address2;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class OrderProlongationViewState extends MvpViewState<OrderProlongationView> implements OrderProlongationView {

    @Override
    public void showOrderItems(List<Address2> addressList) {
        InitViewCommand initViewCommand = new InitViewCommand(addressList);
        viewCommands.beforeApply(initViewCommand);
        // If no view is attached, the call is only queued, and the list reaches the view when it
        // attaches.
        if (hasNotView()) {
            return;
        }
        for (OrderProlongationView view : views) {
            view.showOrderItems(addressList);
        }
        viewCommands.afterApply(initViewCommand);
    }

    public class InitViewCommand extends ViewCommand<OrderProlongationView> {
        public final List<Address2> items;

        InitViewCommand(List<Address2> items) {
            // AddToEndSingleStrategy keeps only the newest command of this type, so a reattached
            // view sees the latest list, not earlier ones.
            super("initView", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(OrderProlongationView viewx) {
            viewx.showOrderItems(items);
        }
    }
}
