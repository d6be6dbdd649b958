/*
 * Moxy view state for the replenishment screen. setPaymentMethodName queues a
 * ShowNamePaymentMethodCommand and sets the name on every attached view.
 */
package com.gartebex.ui.main.paymentMethods.replenishment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ReplenishmentViewState extends MvpViewState<ReplenishmentView> implements ReplenishmentView {

    @Override
    public void setPaymentMethodName(String name) {
        ShowNamePaymentMethodCommand showNamePaymentMethodCommand = new ShowNamePaymentMethodCommand(name);
        viewCommands.beforeApply(showNamePaymentMethodCommand);
        // When no view is attached, the name is only queued, and it is set once a view attaches.
        if (hasNotView()) {
            return;
        }
        for (ReplenishmentView view : views) {
            view.setPaymentMethodName(name);
        }
        viewCommands.afterApply(showNamePaymentMethodCommand);
    }


    public class ShowNamePaymentMethodCommand extends ViewCommand<ReplenishmentView> {
        public final String name;

        ShowNamePaymentMethodCommand(String name) {
            // AddToEndSingleStrategy keeps just the latest name, so a recreated view shows the
            // most recent one.
            super("showNamePaymentMethod", AddToEndSingleStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(ReplenishmentView viewx) {
            viewx.setPaymentMethodName(name);
        }
    }
}
