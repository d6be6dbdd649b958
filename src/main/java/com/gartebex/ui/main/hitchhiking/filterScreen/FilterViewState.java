/*
 * Turns each call on the filter screen's view into a Moxy command, passes it through viewCommands,
 * and forwards the call to every attached view. Strategies are mixed. SkipStrategy commands are
 * delivered at once or dropped, and AddToEndSingleStrategy commands stay queued, one per command
 * class, so a view attaching later is restored to the latest values. The passenger list uses
 * OneExecutionStateStrategy and is shown exactly once, now or on the next attach. Each override
 * keeps the order beforeApply, attached-view check, view loop, afterApply.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen;

import com.gartebex.model.NamedValue;
import com.gartebex.model.RideOrder;
import com.gartebex.model.TripOrder;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Whether a call is queued depends only on the strategy class each command passes to its
 * constructor below.
 */
public class FilterViewState extends MvpViewState<HitchhikingFilterView2> implements HitchhikingFilterView2 {

    @Override
    public void showOrigin(String day) {
        // The argument goes into a ShowTagsPickerCommand, a SkipStrategy command, so a call made
        // with no view attached is lost.
        ShowTagsPickerCommand command = new ShowTagsPickerCommand(day);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showOrigin(day);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDestination(String callToDriver) {
        // Reaches showDestination through CallToDriverCommand; with SkipStrategy nothing is kept
        // for replay.
        CallToDriverCommand command = new CallToDriverCommand(callToDriver);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showDestination(callToDriver);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showError(HitchhikingFilterView2.FilterError errorState) {
        // The error goes into ShowOriginAddressEmptyStateCommand under AddToEndSingleStrategy:
        // beforeApply drops any earlier queued command of that class and appends this one, so only
        // the latest error is replayed.
        ShowOriginAddressEmptyStateCommand command = new ShowOriginAddressEmptyStateCommand(errorState);
        this.viewCommands.beforeApply(command);
        // Returning here skips afterApply, but a queued command is already stored by beforeApply,
        // so a view attaching later still receives it.
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showError(errorState);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDeparture(HitchhikingFilterState filterState) {
        // SetDayInFilterCommand stores the whole filter state object; a later showDeparture call
        // replaces the earlier one in the queue.
        SetDayInFilterCommand command = new SetDayInFilterCommand(filterState);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showDeparture(filterState);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showArrival(HitchhikingFilterState filterState) {
        // Same replacement rule via SetTimeInFilterCommand, a separate class, so a pending
        // showDeparture and showArrival both stay queued.
        SetTimeInFilterCommand command = new SetTimeInFilterCommand(filterState);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showArrival(filterState);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideDialog() {
        // hideDialog and showError use different command classes, so hiding does not remove a
        // queued error; e.g. showError(A), hideDialog, showError(B) leaves the queue as hide then
        // error B, and a new view replays them in that order.
        HideOriginAddressEmptyStateCommand command = new HideOriginAddressEmptyStateCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.hideDialog();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showCurrency(String currencySign) {
        // The currency sign is not queued; a view attaching after this call will not see it unless
        // it is sent again.
        SetCurrencySignCommand command = new SetCurrencySignCommand(currencySign);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showCurrency(currencySign);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading2() {
        // Carries no data and goes through ClearDriversTicketsCommand with SkipStrategy.
        ClearDriversTicketsCommand command = new ClearDriversTicketsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.hideLoading2();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void resetFilters() {
        // Queued with AddToEndSingleStrategy although it carries no data, so a reattached view
        // replays the reset at its place among the other queued filter commands; a repeat call
        // moves it to the end.
        ClearOriginAddressesCommand command = new ClearOriginAddressesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.resetFilters();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showOrigins(List<NamedValue> origins) {
        // Goes through InsertDestinationAddressesCommand with SkipStrategy, whereas showRoutes
        // below is queued; the list reference is passed on without copying.
        InsertDestinationAddressesCommand command = new InsertDestinationAddressesCommand(origins);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showOrigins(origins);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void clearFilters() {
        // The SkipStrategy counterpart of resetFilters; it is not kept for replay.
        ClearDestinationAddressesCommand command = new ClearDestinationAddressesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.clearFilters();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showRoutes(List<NamedValue> routes) {
        // InsertOriginAddressesCommand keeps the routes list reference in the queue, so changes
        // made to that list after the call show up when it is replayed.
        InsertOriginAddressesCommand command = new InsertOriginAddressesCommand(routes);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showRoutes(routes);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showPriceRange(int from, int to) {
        // from and to pass through in order with no check that from <= to; showPriceRange(500,
        // 100) reaches views as given.
        ShowTimePickerCommand command = new ShowTimePickerCommand(from, to);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showPriceRange(from, to);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showTime(int year, int month, int daay) {
        // year, month and the day value pass unchanged into ShowDayPickerCommand and then to
        // showTime.
        ShowDayPickerCommand command = new ShowDayPickerCommand(year, month, daay);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showTime(year, month, daay);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSeats(HitchhikingFilterState filterState) {
        // Queued as SetDestinationAddressInFilterCommand; a reattached view gets showSeats with
        // the most recent state object.
        SetDestinationAddressInFilterCommand command = new SetDestinationAddressInFilterCommand(filterState);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showSeats(filterState);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDriver(RideOrder driverTicket, String userName) {
        // The ticket and the user name ride in one SkipStrategy command, so showDriver reaches
        // only views attached at call time.
        ShowDriverTicketCommand command = new ShowDriverTicketCommand(driverTicket, userName);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showDriver(driverTicket, userName);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showPassengers(List<TripOrder> tickets) {
        // OneExecutionStateStrategy appends the command in beforeApply; with views attached the
        // list is shown now and afterApply removes it, and with none the early return leaves it
        // queued so the next attached view gets it once.
        InsertDriversTicketsCommand command = new InsertDriversTicketsCommand(tickets);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showPassengers(tickets);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDateTime(HitchhikingFilterState filterState) {
        // SetOriginAddressInFilterCommand queues the state for showDateTime, one entry at a time.
        SetOriginAddressInFilterCommand command = new SetOriginAddressInFilterCommand(filterState);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showDateTime(filterState);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDateFilter(HitchhikingFilterState filterState) {
        // SetTagsInFilterCommand queues the state for showDateFilter; all five commands here that
        // carry a filter state use AddToEndSingleStrategy.
        SetTagsInFilterCommand command = new SetTagsInFilterCommand(filterState);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showDateFilter(filterState);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showSelectionCleared() {
        // No argument; goes through ShowOriginAddressPickerCommand with SkipStrategy.
        ShowOriginAddressPickerCommand command = new ShowOriginAddressPickerCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingFilterView2 view : this.views) {
            view.showSelectionCleared();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Each command class below is an inner class with a package-private constructor and public
     * final fields holding what apply passes back to the view.
     */
    public class ShowTimePickerCommand extends ViewCommand<HitchhikingFilterView2> {
        public final int from;
        public final int to;

        ShowTimePickerCommand(int from, int to) {
            // The tag showTimePicker labels this command, while apply calls showPriceRange.
            super("showTimePicker", SkipStrategy.class);
            this.from = from;
            this.to = to;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.showPriceRange(this.from, this.to);
        }
    }

    public class ShowDayPickerCommand extends ViewCommand<HitchhikingFilterView2> {
        public final int year;
        public final int month;
        public final int dayOfMonth;

        ShowDayPickerCommand(int year, int month, int dayOfMonth) {
            super("showDayPicker", SkipStrategy.class);
            this.year = year;
            this.month = month;
            this.dayOfMonth = dayOfMonth;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            // apply calls showTime with the stored values in the order year, month, dayOfMonth.
            view.showTime(this.year, this.month, this.dayOfMonth);
        }
    }

    public class ShowTagsPickerCommand extends ViewCommand<HitchhikingFilterView2> {
        public final String day;

        ShowTagsPickerCommand(String day) {
            super("showTagsPicker", SkipStrategy.class);
            this.day = day;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            // apply replays showOrigin with the stored string.
            view.showOrigin(this.day);
        }
    }

    public class ShowOriginAddressPickerCommand extends ViewCommand<HitchhikingFilterView2> {
        ShowOriginAddressPickerCommand() {
            super("showOriginAddressPicker", SkipStrategy.class);
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            // apply calls showSelectionCleared; no data is stored.
            view.showSelectionCleared();
        }
    }

    public class HideOriginAddressEmptyStateCommand extends ViewCommand<HitchhikingFilterView2> {

        HideOriginAddressEmptyStateCommand() {
            // AddToEndSingleStrategy keeps at most one HideOriginAddressEmptyStateCommand queued.
            super("hideOriginAddressEmptyState", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.hideDialog();
        }
    }

    public class ShowOriginAddressEmptyStateCommand extends ViewCommand<HitchhikingFilterView2> {
        public final HitchhikingFilterView2.FilterError error;
        ShowOriginAddressEmptyStateCommand(HitchhikingFilterView2.FilterError error) {
            // At most one ShowOriginAddressEmptyStateCommand stays queued, holding the newest
            // error.
            super("showOriginAddressEmptyState", AddToEndSingleStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.showError(error);
        }
    }

    public class ShowDriverTicketCommand extends ViewCommand<HitchhikingFilterView2> {
        public final RideOrder driverTicket;
        public final String userName;

        ShowDriverTicketCommand(RideOrder driverTicket, String userName) {
            // Both values are kept only for apply; with SkipStrategy the command is not queued.
            super("showDriverTicket", SkipStrategy.class);
            this.driverTicket = driverTicket;
            this.userName = userName;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.showDriver(this.driverTicket, this.userName);
        }
    }

    public class CallToDriverCommand extends ViewCommand<HitchhikingFilterView2> {
        public final String callToDriver;

        CallToDriverCommand(String callToDriver) {
            // Holds the string that apply hands to showDestination.
            super("callToDriver", SkipStrategy.class);
            this.callToDriver = callToDriver;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.showDestination(this.callToDriver);
        }
    }

    public class SetCurrencySignCommand extends ViewCommand<HitchhikingFilterView2> {
        public final String currencySign;

        SetCurrencySignCommand(String currencySign) {
            // Holds the sign that apply hands to showCurrency.
            super("setCurrencySign", SkipStrategy.class);
            this.currencySign = currencySign;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.showCurrency(this.currencySign);
        }
    }

    public class ClearDriversTicketsCommand extends ViewCommand<HitchhikingFilterView2> {
        ClearDriversTicketsCommand() {
            super("clearDriversTickets", SkipStrategy.class);
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.hideLoading2();
        }
    }

    public class InsertDriversTicketsCommand extends ViewCommand<HitchhikingFilterView2> {
        public final List<TripOrder> passengers;

        InsertDriversTicketsCommand(List<TripOrder> passengers) {
            // The only OneExecutionStateStrategy command in this class.
            super("insertDriversTickets", OneExecutionStateStrategy.class);
            this.passengers = passengers;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.showPassengers(this.passengers);
        }
    }

    public class SetTagsInFilterCommand extends ViewCommand<HitchhikingFilterView2> {
        public final HitchhikingFilterState state;

        SetTagsInFilterCommand(HitchhikingFilterState state) {
            // The queued state object is the one passed in, not a copy, so changes made to it
            // later are visible on replay.
            super("setTagsInFilter", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.showDateFilter(this.state);
        }
    }

    public class SetDayInFilterCommand extends ViewCommand<HitchhikingFilterView2> {
        public final HitchhikingFilterState state;

        SetDayInFilterCommand(HitchhikingFilterState state) {
            // apply calls showDeparture with the queued state.
            super("setDayInFilter", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.showDeparture(this.state);
        }
    }

    public class SetTimeInFilterCommand extends ViewCommand<HitchhikingFilterView2> {
        public final HitchhikingFilterState state;

        SetTimeInFilterCommand(HitchhikingFilterState state) {
            // apply calls showArrival with the queued state.
            super("setTimeInFilter", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.showArrival(this.state);
        }
    }

    public class SetDestinationAddressInFilterCommand extends ViewCommand<HitchhikingFilterView2> {
        public final HitchhikingFilterState state;

        SetDestinationAddressInFilterCommand(HitchhikingFilterState state) {
            // apply calls showSeats with the queued state.
            super("setDestinationAddressInFilter", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.showSeats(this.state);
        }
    }

    public class ClearDestinationAddressesCommand extends ViewCommand<HitchhikingFilterView2> {
        ClearDestinationAddressesCommand() {
            // SkipStrategy; this command is not placed in the queue.
            super("clearDestinationAddresses", SkipStrategy.class);
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.clearFilters();
        }
    }

    public class InsertDestinationAddressesCommand extends ViewCommand<HitchhikingFilterView2> {
        public final List<NamedValue> origins;

        InsertDestinationAddressesCommand(List<NamedValue> origins) {
            // The field holds the same list reference showOrigins received; apply passes it back
            // to showOrigins.
            super("insertDestinationAddresses", SkipStrategy.class);
            this.origins = origins;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.showOrigins(this.origins);
        }
    }

    public class SetOriginAddressInFilterCommand extends ViewCommand<HitchhikingFilterView2> {
        public final HitchhikingFilterState state;

        SetOriginAddressInFilterCommand(HitchhikingFilterState state) {
            // apply calls showDateTime with the queued state.
            super("setOriginAddressInFilter", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.showDateTime(this.state);
        }
    }

    public class ClearOriginAddressesCommand extends ViewCommand<HitchhikingFilterView2> {
        ClearOriginAddressesCommand() {
            // apply calls resetFilters; with no fields, every replay performs the same reset.
            super("clearOriginAddresses", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            view.resetFilters();
        }
    }

    public class InsertOriginAddressesCommand extends ViewCommand<HitchhikingFilterView2> {
        public final List<NamedValue> routes;

        InsertOriginAddressesCommand(List<NamedValue> routes) {
            // Queued with AddToEndSingleStrategy, so the latest routes list replaces any earlier
            // one; e.g. showRoutes(a) then showRoutes(b) leaves only b to replay.
            super("insertOriginAddresses", AddToEndSingleStrategy.class);
            this.routes = routes;
        }

        @Override
        public void apply(HitchhikingFilterView2 view) {
            // apply replays showRoutes with the queued list reference.
            view.showRoutes(this.routes);
        }
    }
}
