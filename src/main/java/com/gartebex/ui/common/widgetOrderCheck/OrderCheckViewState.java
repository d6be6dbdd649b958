/*
 * Moxy view state that passes the active items, the completed items and the order id to every
 * attached WidgetOrderCheckView through a single command, so all three values always arrive
 * together in one showCheckItems call.
 */
package com.gartebex.ui.common.widgetOrderCheck;

import com.gartebex.model.PriceItem;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class OrderCheckViewState extends MvpViewState<WidgetOrderCheckView>
        implements WidgetOrderCheckView {
    @Override
    public void showCheckItems(ArrayList<PriceItem> activeItems,
                                 ArrayList<PriceItem> completedItems,
                                 String orderId) {
        InitDetailsOrderCommand command = new InitDetailsOrderCommand(activeItems, completedItems,
                orderId);
        viewCommands.beforeApply(command);

        // Under SkipStrategy nothing is queued, so a call made while no views are attached is
        // dropped; a view that attaches later only sees the calls made after it attached.
        if (hasNotView()) return;

        for (WidgetOrderCheckView currentView : views) {
            currentView.showCheckItems(activeItems, completedItems, orderId);
        }

        viewCommands.afterApply(command);
    }

    public class InitDetailsOrderCommand extends ViewCommand<WidgetOrderCheckView> {
        public final ArrayList<PriceItem> activeItems;
        public final ArrayList<PriceItem> completedItems;
        public final String orderId;

        InitDetailsOrderCommand(ArrayList<PriceItem> activeItems, ArrayList<PriceItem> completedItems,
                                String orderId) {
            // The command is tagged initDetailsOrder, and its fields hold the very list objects
            // that were passed in, so changing those lists afterwards also changes what the
            // command holds.
            super("initDetailsOrder", SkipStrategy.class);
            this.activeItems = activeItems;
            this.completedItems = completedItems;
            this.orderId = orderId;
        }

        @Override
        public void apply(WidgetOrderCheckView mvpView) {
            mvpView.showCheckItems(activeItems, completedItems, orderId);
        }
    }
}
