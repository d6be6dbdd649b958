/*
 * Moxy view state for the orders list. Each call builds a command, lets the queue apply its
 * strategy, forwards the call to every attached view, and then runs the strategy's after step.
 * Order lists are kept for replay, while resets are never queued.
 */
package com.gartebex.ui.main.ordersList;

import com.gartebex.model.ShortOrderInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class OrdersListViewState extends MvpViewState<OrdersListView> implements OrdersListView {

    @Override
    public void showOrdersList(List<ShortOrderInfo> orderList, Function1<? super ShortOrderInfo, Unit> onItemClick) {
        ShowOrdersCommand showOrdersCommand = new ShowOrdersCommand(orderList, onItemClick);
        viewCommands.beforeApply(showOrdersCommand);
        // With no view attached, the list waits in the queue until one attaches.
        if (hasNotView()) {
            return;
        }
        for (OrdersListView view : views) {
            view.showOrdersList(orderList, onItemClick);
        }
        viewCommands.afterApply(showOrdersCommand);
    }

    @Override
    public void resetOrdersList() {
        DismissLoadingAnimationCommand dismissLoadingAnimationCommand = new DismissLoadingAnimationCommand();
        viewCommands.beforeApply(dismissLoadingAnimationCommand);
        // SkipStrategy queued nothing, so with no view attached this reset is simply lost.
        if (hasNotView()) {
            return;
        }
        for (OrdersListView view : views) {
            view.resetOrdersList();
        }
        viewCommands.afterApply(dismissLoadingAnimationCommand);
    }

    public class ShowOrdersCommand extends ViewCommand<OrdersListView> {
        public final List<ShortOrderInfo> orders;
        public final Function1<? super ShortOrderInfo, Unit> onOrderSelected;

        ShowOrdersCommand(List<ShortOrderInfo> orders, Function1<? super ShortOrderInfo, Unit> onOrderSelected) {
            // AddToEndSingleStrategy keeps only the newest list command. A recreated view
            // therefore gets the last list once, not a history of lists.
            super("showOrders", AddToEndSingleStrategy.class);
            this.orders = orders;
            this.onOrderSelected = onOrderSelected;
        }

        @Override
        public void apply(OrdersListView viewx) {
            viewx.showOrdersList(orders, onOrderSelected);
        }
    }

    public class DismissLoadingAnimationCommand extends ViewCommand<OrdersListView> {
        DismissLoadingAnimationCommand() {
            // The command is never stored, so only views attached at the moment of the call run
            // resetOrdersList.
            super("dismissLoadingAnimation", SkipStrategy.class);
        }

        @Override
        public void apply(OrdersListView viewx) {
            viewx.resetOrdersList();
        }
    }
}
