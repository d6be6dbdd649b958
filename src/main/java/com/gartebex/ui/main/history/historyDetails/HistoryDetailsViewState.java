/*
 * Records every call on the history-details view as a Moxy command so the screen can be restored
 * after it is detached or recreated. Each interface method builds a command holding its arguments
 * and hands it to the command queue. It then forwards the call at once to every attached view, if
 * there is one; otherwise the command waits and Moxy later replays it through its apply method.
 * Most commands use AddToEndSingleStrategy, so only the latest of each kind is kept. The two using
 * SkipStrategy are not stored and reach only views attached at call time.
 */
package com.gartebex.ui.main.history.historyDetails;

import com.gartebex.model.ClientAddress;
import com.gartebex.model.PriceItem;
import com.gartebex.model.RideReceipt;
import com.gartebex.eventbus.OrderFilter;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class HistoryDetailsViewState extends MvpViewState<HistoryDetailsView> implements HistoryDetailsView {

    /**
     * Stored by showContent and replays showContent on a view that attaches later. Adding a new
     * one drops any earlier one of the same kind from the queue.
     */
    public class InitMapWidgetCommand extends ViewCommand<HistoryDetailsView> {
        InitMapWidgetCommand() {
            super("initMapWidget", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HistoryDetailsView historyDetailsView) {
            historyDetailsView.showContent();
        }
    }

    /**
     * Stored by hideLoading and replays hideLoading. It is a separate class from the command
     * showLoading stores, so the two do not replace each other. If showLoading and then
     * hideLoading run while no view is attached, both stay queued and replay in that order.
     */
    public class ShowMapWidgetCommand extends ViewCommand<HistoryDetailsView> {
        ShowMapWidgetCommand() {
            super("showMapWidget", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HistoryDetailsView historyDetailsView) {
            historyDetailsView.hideLoading();
        }
    }

    /**
     * Stored by showLoading and replays showLoading when a view attaches.
     */
    public class HideMapWidgetCommand extends ViewCommand<HistoryDetailsView> {
        HideMapWidgetCommand() {
            super("hideMapWidget", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HistoryDetailsView historyDetailsView) {
            historyDetailsView.showLoading();
        }
    }

    /**
     * Keeps the string passed to setOrderNumber and replays it through the same method. Example:
     * setOrderNumber("A") then setOrderNumber("B") with no view attached leaves only the "B"
     * command, so a new view sees just "B".
     */
    public class ShowDateAndTimeCommand extends ViewCommand<HistoryDetailsView> {
        public final String dateAndTime;

        ShowDateAndTimeCommand(String str) {
            super("showDateAndTime", AddToEndSingleStrategy.class);
            this.dateAndTime = str;
        }

        @Override
        public void apply(HistoryDetailsView historyDetailsView) {
            historyDetailsView.setOrderNumber(this.dateAndTime);
        }
    }

    /**
     * Holds the list reference given to showAddresses, not a copy. Changes made to that list after
     * the call therefore appear when the command replays.
     */
    public class ShowAddressesCommand extends ViewCommand<HistoryDetailsView> {
        public final ArrayList<ClientAddress> addresses;

        ShowAddressesCommand(ArrayList<ClientAddress> arrayList) {
            super("showAddresses", AddToEndSingleStrategy.class);
            this.addresses = arrayList;
        }

        @Override
        public void apply(HistoryDetailsView historyDetailsView) {
            historyDetailsView.showAddresses(this.addresses);
        }
    }

    /**
     * Replays showStatusComment with the stored string; whatever was passed, null included, is
     * stored and replayed as is.
     */
    public class ShowCommentCommand extends ViewCommand<HistoryDetailsView> {
        public final String comment;

        ShowCommentCommand(String str) {
            super("showComment", AddToEndSingleStrategy.class);
            this.comment = str;
        }

        @Override
        public void apply(HistoryDetailsView historyDetailsView) {
            historyDetailsView.showStatusComment(this.comment);
        }
    }

    /**
     * Replays showRoute with both stored arguments, so the item list and the receipt are always
     * replayed together, exactly as they were passed.
     */
    public class ShowCheckCommand extends ViewCommand<HistoryDetailsView> {
        public final ArrayList<PriceItem> items;
        public final RideReceipt total;

        ShowCheckCommand(ArrayList<PriceItem> arrayList, RideReceipt rideReceipt) {
            super("showCheck", AddToEndSingleStrategy.class);
            this.items = arrayList;
            this.total = rideReceipt;
        }

        @Override
        public void apply(HistoryDetailsView historyDetailsView) {
            historyDetailsView.showRoute(this.items, this.total);
        }
    }

    /**
     * Keeps the three strings of showPrices in their original order, so a replay passes each one
     * in the same position.
     */
    public class ShowPayInfoCommand extends ViewCommand<HistoryDetailsView> {
        public final String first;
        public final String second;
        public final String third;

        ShowPayInfoCommand(String str, String str2, String str3) {
            super("showPayInfo", AddToEndSingleStrategy.class);
            this.first = str;
            this.second = str2;
            this.third = str3;
        }

        @Override
        public void apply(HistoryDetailsView historyDetailsView) {
            historyDetailsView.showPrices(this.first, this.second, this.third);
        }
    }

    /**
     * Built by showError with SkipStrategy, so it never enters the queue. A message raised while
     * no view is attached is lost, and a message already shown is not shown again on reattach.
     */
    public class ShowToastCommand extends ViewCommand<HistoryDetailsView> {
        public final String message;

        ShowToastCommand(String str) {
            super("showToastMessage", SkipStrategy.class);
            this.message = str;
        }

        @Override
        public void apply(HistoryDetailsView historyDetailsView) {
            historyDetailsView.showError(this.message);
        }
    }

    /**
     * Built by showState with SkipStrategy, so the OrderFilter reaches only views attached at call
     * time and is not restored when a view attaches later.
     */
    public class CustomizeMapCommand extends ViewCommand<HistoryDetailsView> {
        public final OrderFilter settings;

        CustomizeMapCommand(OrderFilter orderFilter) {
            super("customizeMap", SkipStrategy.class);
            this.settings = orderFilter;
        }

        @Override
        public void apply(HistoryDetailsView historyDetailsView) {
            historyDetailsView.showState(this.settings);
        }
    }

    /**
     * Every forwarding method below uses the same order: queue the command, deliver it to attached
     * views, then call afterApply.
     */
    @Override
    public void showLoading() {
        ViewCommand hideMapWidgetCommand = new HideMapWidgetCommand();
        // beforeApply runs even when no view is attached; that queued entry is what lets the call
        // be replayed later.
        this.viewCommands.beforeApply(hideMapWidgetCommand);
        // hasNotView is true when no view is attached. The loop and afterApply are then skipped,
        // and only the queued command remains.
        if (!hasNotView()) {
            for (HistoryDetailsView historyDetailsView : this.views) {
                historyDetailsView.showLoading();
            }
            // afterApply runs only after every attached view has received the call, letting the
            // strategy act on a delivered command.
            this.viewCommands.afterApply(hideMapWidgetCommand);
        }
    }

    @Override
    public void showContent() {
        ViewCommand initMapWidgetCommand = new InitMapWidgetCommand();
        this.viewCommands.beforeApply(initMapWidgetCommand);
        if (!hasNotView()) {
            for (HistoryDetailsView historyDetailsView : this.views) {
                historyDetailsView.showContent();
            }
            this.viewCommands.afterApply(initMapWidgetCommand);
        }
    }

    @Override
    public void setOrderNumber(String str) {
        ViewCommand showDateAndTimeCommand = new ShowDateAndTimeCommand(str);
        this.viewCommands.beforeApply(showDateAndTimeCommand);
        if (!hasNotView()) {
            for (HistoryDetailsView historyDetailsView : this.views) {
                historyDetailsView.setOrderNumber(str);
            }
            this.viewCommands.afterApply(showDateAndTimeCommand);
        }
    }

    @Override
    public void showAddresses(ArrayList<ClientAddress> arrayList) {
        ViewCommand showAddressesCommand = new ShowAddressesCommand(arrayList);
        this.viewCommands.beforeApply(showAddressesCommand);
        if (!hasNotView()) {
            for (HistoryDetailsView historyDetailsView : this.views) {
                historyDetailsView.showAddresses(arrayList);
            }
            this.viewCommands.afterApply(showAddressesCommand);
        }
    }

    @Override
    public void showStatusComment(String str) {
        ViewCommand showCommentCommand = new ShowCommentCommand(str);
        this.viewCommands.beforeApply(showCommentCommand);
        if (!hasNotView()) {
            for (HistoryDetailsView historyDetailsView : this.views) {
                historyDetailsView.showStatusComment(str);
            }
            this.viewCommands.afterApply(showCommentCommand);
        }
    }

    @Override
    public void showRoute(ArrayList<PriceItem> arrayList, RideReceipt rideReceipt) {
        ViewCommand showCheckCommand = new ShowCheckCommand(arrayList, rideReceipt);
        this.viewCommands.beforeApply(showCheckCommand);
        if (!hasNotView()) {
            for (HistoryDetailsView historyDetailsView : this.views) {
                historyDetailsView.showRoute(arrayList, rideReceipt);
            }
            this.viewCommands.afterApply(showCheckCommand);
        }
    }

    @Override
    public void showPrices(String str, String str2, String str3) {
        ViewCommand showPayInfoCommand = new ShowPayInfoCommand(str, str2, str3);
        this.viewCommands.beforeApply(showPayInfoCommand);
        if (!hasNotView()) {
            for (HistoryDetailsView historyDetailsView : this.views) {
                historyDetailsView.showPrices(str, str2, str3);
            }
            this.viewCommands.afterApply(showPayInfoCommand);
        }
    }

    @Override
    public void hideLoading() {
        ViewCommand showMapWidgetCommand = new ShowMapWidgetCommand();
        this.viewCommands.beforeApply(showMapWidgetCommand);
        if (!hasNotView()) {
            for (HistoryDetailsView historyDetailsView : this.views) {
                historyDetailsView.hideLoading();
            }
            this.viewCommands.afterApply(showMapWidgetCommand);
        }
    }

    @Override
    public void showState(OrderFilter orderFilter) {
        ViewCommand customizeMapCommand = new CustomizeMapCommand(orderFilter);
        this.viewCommands.beforeApply(customizeMapCommand);
        if (!hasNotView()) {
            for (HistoryDetailsView historyDetailsView : this.views) {
                historyDetailsView.showState(orderFilter);
            }
            this.viewCommands.afterApply(customizeMapCommand);
        }
    }

    /**
     * The command still goes through beforeApply, but SkipStrategy keeps nothing, so with no view
     * attached this call has no lasting effect.
     */
    @Override
    public void showError(String str) {
        ViewCommand showToastCommand = new ShowToastCommand(str);
        this.viewCommands.beforeApply(showToastCommand);
        if (!hasNotView()) {
            for (HistoryDetailsView historyDetailsView : this.views) {
                historyDetailsView.showError(str);
            }
            this.viewCommands.afterApply(showToastCommand);
        }
    }
}
