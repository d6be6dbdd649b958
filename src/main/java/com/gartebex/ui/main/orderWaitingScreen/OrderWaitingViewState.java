/*
 * Moxy view state for the order-waiting screen. showCarInfo queues a SetTaxiInfoCommand and hands
 * the CarInfo to each attached view. The command is left in the queue afterwards.
 */
package com.gartebex.ui.main.orderWaitingScreen;

import com.gartebex.model.CarInfo;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class OrderWaitingViewState extends MvpViewState<OrderWaitingView> implements OrderWaitingView {

    @Override
    public void showCarInfo(CarInfo taxiInfo) {
        SetTaxiInfoCommand setTaxiInfoCommand = new SetTaxiInfoCommand(taxiInfo);
        viewCommands.beforeApply(setTaxiInfoCommand);
        // With no view attached, the CarInfo is held in the queue and shown when a view attaches.
        if (hasNotView()) {
            return;
        }
        // Every attached view receives the same CarInfo object.
        for (OrderWaitingView view : views) {
            view.showCarInfo(taxiInfo);
        }
        viewCommands.afterApply(setTaxiInfoCommand);
    }

    public class SetTaxiInfoCommand extends ViewCommand<OrderWaitingView> {
        public final CarInfo taxiInfo;

        SetTaxiInfoCommand(CarInfo taxiInfo) {
            // The latest car info stays queued and is replayed to a recreated view.
            super("setTaxiInfo", AddToEndSingleStrategy.class);
            this.taxiInfo = taxiInfo;
        }

        @Override
        public void apply(OrderWaitingView viewx) {
            viewx.showCarInfo(taxiInfo);
        }
    }
}
