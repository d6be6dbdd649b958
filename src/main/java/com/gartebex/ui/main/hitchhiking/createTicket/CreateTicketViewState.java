package com.gartebex.ui.main.hitchhiking.createTicket;

import com.gartebex.model.NamedValue;

import java.math.BigDecimal;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Moxy view state for the create-ticket screen. Each call wraps its arguments in a command, lets
 * the command's strategy record it, then forwards the call to every attached view. SkipStrategy
 * commands are dropped when no view is attached. OneExecutionStateStrategy commands stay queued
 * and run once on the next attach.
 */
public class CreateTicketViewState extends MvpViewState<HitchhikingCreateTicketView> implements HitchhikingCreateTicketView {
    @Override
    public void showCommentDialog(String text) {
        ShowCommentDialogCommand command = new ShowCommentDialogCommand(text);
        // This must come before the view check so the strategy sees the command even with no view
        // attached. SkipStrategy stores nothing here, so a dialog request made while detached is
        // simply lost.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, which leaves a queued command waiting for the next view
        // to attach.
        if (hasNotView()) {
            return;
        }
        // Every attached view gets the same call, in attach order.
        for (HitchhikingCreateTicketView view : views) {
            view.showCommentDialog(text);
        }

        // Lets the strategy drop its record once all attached views have been called.
        viewCommands.afterApply(command);
    }

    /**
     * Under SkipStrategy, readiness signalled while detached is never replayed.
     */
    @Override
    public void readyForCreateTicket() {
        ReadyForCreateTicketCommand command = new ReadyForCreateTicketCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.readyForCreateTicket();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued once: an address set while detached reaches the next attached view, then is removed.
     */
    @Override
    public void setDestinationAddressForTicket(String text) {
        SetDestinationAddressForTicketCommand command = new SetDestinationAddressForTicketCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.setDestinationAddressForTicket(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Comment text set while detached is dropped, unlike the address, tags, day and time setters.
     */
    @Override
    public void setCommentForTicket(String text) {
        SetCommentForTicketCommand command = new SetCommentForTicketCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.setCommentForTicket(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued once. Each detached call is queued separately, so several calls replay in order on
     * the next attach.
     */
    @Override
    public void setTagsForTicket(String text) {
        SetTagsForTicketCommand command = new SetTagsForTicketCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.setTagsForTicket(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued once. hour and selectedDay are forwarded by position into the command's day and month
     * fields.
     */
    @Override
    public void setDayForTicket(int hour, int selectedDay) {
        SetDayForTicketCommand command = new SetDayForTicketCommand(hour, selectedDay);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.setDayForTicket(hour, selectedDay);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Price text set while detached is dropped.
     */
    @Override
    public void setPriceForTicket(String text) {
        SetPriceForTicketCommand command = new SetPriceForTicketCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.setPriceForTicket(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued once, like the destination address, so a later view still receives it.
     */
    @Override
    public void setOriginAddressForTicket(String text) {
        SetOriginAddressForTicketCommand command = new SetOriginAddressForTicketCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.setOriginAddressForTicket(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Dialog requests are never replayed, so a dialog cannot reopen by itself when the view
     * reattaches.
     */
    @Override
    public void showTagsDialog(String text) {
        ShowTagsDialogCommand command = new ShowTagsDialogCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showTagsDialog(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Clearing and inserting the origin list both use SkipStrategy. While detached neither runs,
     * so no clear-then-insert sequence is replayed.
     */
    @Override
    public void clearOriginAddresses() {
        ClearOriginAddressesCommand command = new ClearOriginAddressesCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.clearOriginAddresses();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The same list reaches every view, and the command keeps that reference rather than a copy.
     */
    @Override
    public void insertDestinationAddresses(List<NamedValue> destinationValues) {
        InsertDestinationAddressesCommand command = new InsertDestinationAddressesCommand(destinationValues);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.insertDestinationAddresses(destinationValues);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void clearDestinationAddresses() {
        ClearDestinationAddressesCommand command = new ClearDestinationAddressesCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.clearDestinationAddresses();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void insertOriginAddresses(List<NamedValue> originValues) {
        InsertOriginAddressesCommand command = new InsertOriginAddressesCommand(originValues);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.insertOriginAddresses(originValues);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Both ints pass through unchanged, and nothing is replayed if no view is attached.
     */
    @Override
    public void showTimePicker(int defaultTime, int time) {
        ShowTimePickerCommand command = new ShowTimePickerCommand(defaultTime, time);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showTimePicker(defaultTime, time);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The BigDecimal passes through unchanged, and null is not checked here.
     */
    @Override
    public void showPriceDialog(BigDecimal price) {
        ShowPriceDialogCommand command = new ShowPriceDialogCommand(price);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showPriceDialog(price);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Date parts pass through as given, with no range check here.
     */
    @Override
    public void showDayPicker(int year, int month, int day) {
        ShowDayPickerCommand command = new ShowDayPickerCommand(year, month, day);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showDayPicker(year, month, day);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued once, so the time string reaches a view that attaches later.
     */
    @Override
    public void setTimeForTicket(String text) {
        SetTimeForTicketCommand command = new SetTimeForTicketCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.setTimeForTicket(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each tag string matches its interface method name. The strategy class passed to super
     * decides whether the command is stored.
     */
    public class ShowTimePickerCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final int defaultTime;
        public final int time;

        ShowTimePickerCommand(int defaultTime, int time) {
            super("showTimePicker", SkipStrategy.class);
            this.defaultTime = defaultTime;
            this.time = time;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.showTimePicker(defaultTime, time);
        }
    }

    public class ShowDayPickerCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final int year;
        public final int month;
        public final int day;

        ShowDayPickerCommand(int year, int month, int day) {
            super("showDayPicker", SkipStrategy.class);
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.showDayPicker(year, month, day);
        }
    }

    public class ShowTagsDialogCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final String tags;

        ShowTagsDialogCommand(String tags) {
            super("showTagsDialog", SkipStrategy.class);
            this.tags = tags;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.showTagsDialog(tags);
        }
    }

    public class ShowCommentDialogCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final String comment;

        ShowCommentDialogCommand(String comment) {
            super("showCommentDialog", SkipStrategy.class);
            this.comment = comment;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.showCommentDialog(comment);
        }
    }

    public class ShowPriceDialogCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final BigDecimal price;

        ShowPriceDialogCommand(BigDecimal price) {
            super("showPriceDialog", SkipStrategy.class);
            this.price = price;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.showPriceDialog(price);
        }
    }

    public class SetCommentForTicketCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final String comment;

        SetCommentForTicketCommand(String comment) {
            super("setCommentForTicket", SkipStrategy.class);
            this.comment = comment;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.setCommentForTicket(comment);
        }
    }

    public class SetTagsForTicketCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final String tags;

        SetTagsForTicketCommand(String tags) {
            // This is one of the five commands that survive detachment, together with the day,
            // time and both address setters.
            super("setTagsForTicket", OneExecutionStateStrategy.class);
            this.tags = tags;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.setTagsForTicket(tags);
        }
    }

    public class SetPriceForTicketCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final String price;

        SetPriceForTicketCommand(String price) {
            super("setPriceForTicket", SkipStrategy.class);
            this.price = price;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.setPriceForTicket(price);
        }
    }

    /**
     * day and month hold whatever the caller passed first and second.
     */
    public class SetDayForTicketCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final int day;
        public final int month;

        SetDayForTicketCommand(int day, int month) {
            super("setDayForTicket", OneExecutionStateStrategy.class);
            this.day = day;
            this.month = month;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.setDayForTicket(day, month);
        }
    }

    public class SetTimeForTicketCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final String time;

        SetTimeForTicketCommand(String time) {
            super("setTimeForTicket", OneExecutionStateStrategy.class);
            this.time = time;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.setTimeForTicket(time);
        }
    }

    /**
     * It carries no arguments, so replaying it only repeats the callback.
     */
    public class ReadyForCreateTicketCommand extends ViewCommand<HitchhikingCreateTicketView> {
        ReadyForCreateTicketCommand() {
            super("readyForCreateTicket", SkipStrategy.class);
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.readyForCreateTicket();
        }
    }

    public class SetDestinationAddressForTicketCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final String address;

        SetDestinationAddressForTicketCommand(String address) {
            super("setDestinationAddressForTicket", OneExecutionStateStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.setDestinationAddressForTicket(address);
        }
    }

    public class ClearDestinationAddressesCommand extends ViewCommand<HitchhikingCreateTicketView> {
        ClearDestinationAddressesCommand() {
            super("clearDestinationAddresses", SkipStrategy.class);
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.clearDestinationAddresses();
        }
    }

    public class InsertDestinationAddressesCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final List<NamedValue> addresses;

        InsertDestinationAddressesCommand(List<NamedValue> addresses) {
            super("insertDestinationAddresses", SkipStrategy.class);
            // The caller's list is held as is, so later changes to it show up when apply runs.
            this.addresses = addresses;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.insertDestinationAddresses(addresses);
        }
    }

    public class SetOriginAddressForTicketCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final String address;

        SetOriginAddressForTicketCommand(String address) {
            super("setOriginAddressForTicket", OneExecutionStateStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.setOriginAddressForTicket(address);
        }
    }

    public class ClearOriginAddressesCommand extends ViewCommand<HitchhikingCreateTicketView> {
        ClearOriginAddressesCommand() {
            super("clearOriginAddresses", SkipStrategy.class);
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.clearOriginAddresses();
        }
    }

    public class InsertOriginAddressesCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final List<NamedValue> addresses;

        InsertOriginAddressesCommand(List<NamedValue> addresses) {
            super("insertOriginAddresses", SkipStrategy.class);
            this.addresses = addresses;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.insertOriginAddresses(addresses);
        }
    }
}
