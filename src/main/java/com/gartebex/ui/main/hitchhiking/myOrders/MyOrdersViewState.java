/*
 * Moxy view state for the orders screen: each MyOrdersView call is wrapped in a command object,
 * handed to the command queue, forwarded to every attached view and then marked as applied. All
 * eight commands use SkipStrategy, so the queue does not keep them and views that attach later get
 * no replay; a call made while no view is attached is lost. Each command class holds its call's
 * arguments so its apply can repeat the same call on one view.
 */
package com.gartebex.ui.main.hitchhiking.myOrders;

import com.gartebex.model.RideRequest;

import java.util.HashMap;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class MyOrdersViewState extends MvpViewState<MyOrdersView> implements MyOrdersView {

    /**
     * Holds the active-ticket list so apply can pass it to onActiveTicketsLoaded on a single view.
     */
    public class OnActiveTicketsLoadedCommand extends ViewCommand<MyOrdersView> {
        public final List<RideRequest> activeTickets;

        OnActiveTicketsLoadedCommand(List<RideRequest> list) {
            // The tag string and strategy class tell the queue how to treat this command; under
            // SkipStrategy it is not stored.
            super("onActiveTicketsLoaded", SkipStrategy.class);
            this.activeTickets = list;
        }

        @Override
        public void apply(MyOrdersView myOrdersView) {
            myOrdersView.onActiveTicketsLoaded(this.activeTickets);
        }
    }

    /**
     * Holds the full ticket list for onTicketsLoaded, with the same tag-and-skip setup as the
     * other commands.
     */
    public class OnTicketsLoadedCommand extends ViewCommand<MyOrdersView> {
        public final List<RideRequest> tickets;

        OnTicketsLoadedCommand(List<RideRequest> list) {
            super("onTicketsLoaded", SkipStrategy.class);
            this.tickets = list;
        }

        @Override
        public void apply(MyOrdersView myOrdersView) {
            myOrdersView.onTicketsLoaded(this.tickets);
        }
    }

    /**
     * Holds only the ticket id to remove.
     */
    public class RemoveTicketCommand extends ViewCommand<MyOrdersView> {
        public final int ticketId;

        RemoveTicketCommand(int i) {
            super("removeTicketFromList", SkipStrategy.class);
            this.ticketId = i;
        }

        @Override
        public void apply(MyOrdersView myOrdersView) {
            myOrdersView.removeTicketFromList(this.ticketId);
        }
    }

    /**
     * Holds the currency sign string for setCurrencySign.
     */
    public class SetCurrencySignCommand extends ViewCommand<MyOrdersView> {
        public final String currencySign;

        SetCurrencySignCommand(String str) {
            super("setCurrencySign", SkipStrategy.class);
            this.currencySign = str;
        }

        @Override
        public void apply(MyOrdersView myOrdersView) {
            myOrdersView.setCurrencySign(this.currencySign);
        }
    }

    /**
     * Holds the id-to-string map passed to setDecorator.
     */
    public class SetDecoratorCommand extends ViewCommand<MyOrdersView> {
        public final HashMap<Integer, String> decorator;

        SetDecoratorCommand(HashMap<Integer, String> hashMap) {
            super("setDecorator", SkipStrategy.class);
            this.decorator = hashMap;
        }

        @Override
        public void apply(MyOrdersView myOrdersView) {
            myOrdersView.setDecorator(this.decorator);
        }
    }

    /**
     * Takes no arguments, so the command carries only its tag and strategy.
     */
    public class SetPagingListenerCommand extends ViewCommand<MyOrdersView> {
        SetPagingListenerCommand() {
            super("setPagingListener", SkipStrategy.class);
        }

        @Override
        public void apply(MyOrdersView myOrdersView) {
            myOrdersView.setPagingListener();
        }
    }

    /**
     * Holds id, model and code for showActiveTicket. The constructor takes them as id, model,
     * code, and apply passes them back in that same order.
     */
    public class ShowActiveTicketCommand extends ViewCommand<MyOrdersView> {
        public final int ticketId;
        public final String ticketCode;
        public final RideRequest ticketModel;

        ShowActiveTicketCommand(int i, RideRequest rideRequest, String str) {
            super("showActiveTicket", SkipStrategy.class);
            this.ticketId = i;
            this.ticketModel = rideRequest;
            this.ticketCode = str;
        }

        @Override
        public void apply(MyOrdersView myOrdersView) {
            myOrdersView.showActiveTicket(this.ticketId, this.ticketModel, this.ticketCode);
        }
    }

    /**
     * Same shape as the active-ticket command, but apply calls showHistoryTicket.
     */
    public class ShowHistoryTicketCommand extends ViewCommand<MyOrdersView> {
        public final int ticketId;
        public final String ticketCode;
        public final RideRequest ticketModel;

        ShowHistoryTicketCommand(int i, RideRequest rideRequest, String str) {
            super("showHistoryTicket", SkipStrategy.class);
            this.ticketId = i;
            this.ticketModel = rideRequest;
            this.ticketCode = str;
        }

        @Override
        public void apply(MyOrdersView myOrdersView) {
            myOrdersView.showHistoryTicket(this.ticketId, this.ticketModel, this.ticketCode);
        }
    }

    /**
     * beforeApply runs even when no view is attached, while the loop and afterApply run only when
     * at least one view is present. The same list reference goes to every view.
     */
    @Override
    public void onActiveTicketsLoaded(List<RideRequest> list) {
        OnActiveTicketsLoadedCommand onActiveTicketsLoadedCommand = new OnActiveTicketsLoadedCommand(list);
        this.viewCommands.beforeApply(onActiveTicketsLoadedCommand);
        if (!hasNotView()) {
            for (MyOrdersView onActiveTicketsLoaded : this.views) {
                onActiveTicketsLoaded.onActiveTicketsLoaded(list);
            }
            this.viewCommands.afterApply(onActiveTicketsLoadedCommand);
        }
    }

    /**
     * Same pattern as onActiveTicketsLoaded, for the full ticket list.
     */
    @Override
    public void onTicketsLoaded(List<RideRequest> list) {
        OnTicketsLoadedCommand onTicketsLoadedCommand = new OnTicketsLoadedCommand(list);
        this.viewCommands.beforeApply(onTicketsLoadedCommand);
        if (!hasNotView()) {
            for (MyOrdersView onTicketsLoaded : this.views) {
                onTicketsLoaded.onTicketsLoaded(list);
            }
            this.viewCommands.afterApply(onTicketsLoadedCommand);
        }
    }

    /**
     * A removal made while no view is attached is not replayed to a view that attaches later.
     */
    @Override
    public void removeTicketFromList(int i) {
        RemoveTicketCommand removeTicketCommand = new RemoveTicketCommand(i);
        this.viewCommands.beforeApply(removeTicketCommand);
        if (!hasNotView()) {
            for (MyOrdersView removeTicketFromList : this.views) {
                removeTicketFromList.removeTicketFromList(i);
            }
            this.viewCommands.afterApply(removeTicketCommand);
        }
    }

    /**
     * Sends the sign to every view attached at call time and keeps nothing for later ones.
     */
    @Override
    public void setCurrencySign(String str) {
        SetCurrencySignCommand setCurrencySignCommand = new SetCurrencySignCommand(str);
        this.viewCommands.beforeApply(setCurrencySignCommand);
        if (!hasNotView()) {
            for (MyOrdersView currencySign : this.views) {
                currencySign.setCurrencySign(str);
            }
            this.viewCommands.afterApply(setCurrencySignCommand);
        }
    }

    /**
     * The same map instance is handed to every attached view.
     */
    @Override
    public void setDecorator(HashMap<Integer, String> hashMap) {
        SetDecoratorCommand setDecoratorCommand = new SetDecoratorCommand(hashMap);
        this.viewCommands.beforeApply(setDecoratorCommand);
        if (!hasNotView()) {
            for (MyOrdersView decorator : this.views) {
                decorator.setDecorator(hashMap);
            }
            this.viewCommands.afterApply(setDecoratorCommand);
        }
    }

    /**
     * Views attached after this call never receive setPagingListener from this view state.
     */
    @Override
    public void setPagingListener() {
        SetPagingListenerCommand setPagingListenerCommand = new SetPagingListenerCommand();
        this.viewCommands.beforeApply(setPagingListenerCommand);
        if (!hasNotView()) {
            for (MyOrdersView pagingListener : this.views) {
                pagingListener.setPagingListener();
            }
            this.viewCommands.afterApply(setPagingListenerCommand);
        }
    }

    /**
     * Argument order is id, model, code, both here and in the command's apply.
     */
    @Override
    public void showActiveTicket(int i, RideRequest rideRequest, String str) {
        ShowActiveTicketCommand showActiveTicketCommand = new ShowActiveTicketCommand(i, rideRequest, str);
        this.viewCommands.beforeApply(showActiveTicketCommand);
        if (!hasNotView()) {
            for (MyOrdersView showActiveTicket : this.views) {
                showActiveTicket.showActiveTicket(i, rideRequest, str);
            }
            this.viewCommands.afterApply(showActiveTicketCommand);
        }
    }

    /**
     * Mirrors showActiveTicket but goes to showHistoryTicket.
     */
    @Override
    public void showHistoryTicket(int i, RideRequest rideRequest, String str) {
        ShowHistoryTicketCommand showHistoryTicketCommand = new ShowHistoryTicketCommand(i, rideRequest, str);
        this.viewCommands.beforeApply(showHistoryTicketCommand);
        if (!hasNotView()) {
            for (MyOrdersView showHistoryTicket : this.views) {
                showHistoryTicket.showHistoryTicket(i, rideRequest, str);
            }
            this.viewCommands.afterApply(showHistoryTicketCommand);
        }
    }
}
