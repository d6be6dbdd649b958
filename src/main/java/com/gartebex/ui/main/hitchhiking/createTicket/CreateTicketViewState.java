/*
 * Wraps every HitchhikingCreateTicketView call made on this object in a Moxy ViewCommand, hands it
 * to the viewCommands queue through beforeApply, forwards it to each attached view, and then calls
 * afterApply. Each command's strategy decides what the queue keeps. SkipStrategy commands only
 * reach views attached at call time. OneExecutionStateStrategy commands wait in the queue when no
 * view is attached and are removed once they have been delivered. The nested command classes hold
 * each call's arguments so that apply can replay the same view method.
 */
package com.gartebex.ui.main.hitchhiking.createTicket;

import com.gartebex.model.NamedValue;

import java.math.BigDecimal;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Implements HitchhikingCreateTicketView itself so callers can use it as the view, while
 * MvpViewState supplies the views set of attached views and the viewCommands queue used below.
 */
public class CreateTicketViewState extends MvpViewState<HitchhikingCreateTicketView> implements HitchhikingCreateTicketView {
    @Override
    public void showOriginAddress(String text) {
        // A ShowCommentDialogCommand is built here, and its apply calls showOriginAddress with the
        // same text, so a replay from the queue repeats exactly this call.
        ShowCommentDialogCommand command = new ShowCommentDialogCommand(text);
        // beforeApply runs before the attached-view check so the strategy can record the command
        // even when no view is present; this command's SkipStrategy records nothing.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply as well as delivery, and because this command uses
        // SkipStrategy, a call made while no view is attached is lost rather than replayed later.
        if (hasNotView()) {
            return;
        }
        // Each attached view gets the call directly rather than through command.apply; the command
        // object exists only for the queue.
        for (HitchhikingCreateTicketView view : views) {
            view.showOriginAddress(text);
        }

        // afterApply lets the strategy drop the command once views have received it, which is what
        // keeps a OneExecutionStateStrategy command from being delivered a second time.
        viewCommands.afterApply(command);
    }

    @Override
    public void enableSaveButton() {
        // ReadyForCreateTicketCommand uses SkipStrategy, so enabling the save button while no view
        // is attached has no lasting effect on a view that attaches later.
        ReadyForCreateTicketCommand command = new ReadyForCreateTicketCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.enableSaveButton();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDestinationName(String text) {
        // SetDestinationAddressForTicketCommand uses OneExecutionStateStrategy, so the destination
        // name survives a period with no attached view.
        SetDestinationAddressForTicketCommand command = new SetDestinationAddressForTicketCommand(text);
        viewCommands.beforeApply(command);

        // With no view attached, the command stays in the queue because afterApply is skipped, and
        // the next view to attach receives showDestinationName once.
        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showDestinationName(text);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showComment(String text) {
        // SetCommentForTicketCommand uses SkipStrategy, so a comment shown while no view is
        // attached is not restored when one attaches.
        SetCommentForTicketCommand command = new SetCommentForTicketCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showComment(text);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNote(String text) {
        // SetTagsForTicketCommand stores the text in its tags field and replays it through
        // showNote, and its OneExecutionStateStrategy keeps it queued while no view is attached.
        SetTagsForTicketCommand command = new SetTagsForTicketCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showNote(text);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSelectedTime(int hour, int selectedDay) {
        // The hour goes into the command's day field and selectedDay into its month field, and
        // apply passes them back in the same order, so a replay still calls showSelectedTime(hour,
        // selectedDay); for example (14, 3) is stored as day 14, month 3 and replayed as
        // showSelectedTime(14, 3).
        SetDayForTicketCommand command = new SetDayForTicketCommand(hour, selectedDay);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showSelectedTime(hour, selectedDay);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPriceText(String text) {
        // SetPriceForTicketCommand carries the price as a String, unlike showPriceValue, and uses
        // SkipStrategy, so the text is not replayed to later views.
        SetPriceForTicketCommand command = new SetPriceForTicketCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showPriceText(text);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showOriginName(String text) {
        // SetOriginAddressForTicketCommand uses OneExecutionStateStrategy, so, like the
        // destination name, the origin name reaches the next attached view if none is attached
        // now.
        SetOriginAddressForTicketCommand command = new SetOriginAddressForTicketCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showOriginName(text);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDestinationAddress(String text) {
        // ShowTagsDialogCommand keeps the text in its tags field and its apply calls
        // showDestinationAddress; with SkipStrategy nothing is held for later views.
        ShowTagsDialogCommand command = new ShowTagsDialogCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showDestinationAddress(text);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideOriginList() {
        // Hiding the origin list uses SkipStrategy, so it only affects views attached at the
        // moment of the call.
        ClearOriginAddressesCommand command = new ClearOriginAddressesCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.hideOriginList();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDestinationSuggestions(List<NamedValue> destinationValues) {
        // The same list reference goes to the command and to each view, and an empty or null list
        // is forwarded as is, since nothing here checks it.
        InsertDestinationAddressesCommand command = new InsertDestinationAddressesCommand(destinationValues);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showDestinationSuggestions(destinationValues);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideDestinationList() {
        ClearDestinationAddressesCommand command = new ClearDestinationAddressesCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.hideDestinationList();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showOriginSuggestions(List<NamedValue> originValues) {
        // Follows the same flow as showDestinationSuggestions: the list is passed by reference
        // without checks, and SkipStrategy means these suggestions are not replayed.
        InsertOriginAddressesCommand command = new InsertOriginAddressesCommand(originValues);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showOriginSuggestions(originValues);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTimeValue(int defaultTime, int time) {
        // ShowTimePickerCommand keeps defaultTime and time in that order, and apply passes them
        // back unchanged to showTimeValue.
        ShowTimePickerCommand command = new ShowTimePickerCommand(defaultTime, time);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showTimeValue(defaultTime, time);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPriceValue(BigDecimal price) {
        // The BigDecimal is passed through untouched, so a null price reaches the views as null;
        // SkipStrategy means it is not kept.
        ShowPriceDialogCommand command = new ShowPriceDialogCommand(price);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showPriceValue(price);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDate(int year, int month, int day) {
        // year, month and day are forwarded without range checks, so whatever month numbering the
        // caller uses reaches the view unchanged.
        ShowDayPickerCommand command = new ShowDayPickerCommand(year, month, day);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showDate(year, month, day);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTimeText(String text) {
        // SetTimeForTicketCommand uses OneExecutionStateStrategy, so the time text, like the
        // origin and destination names, waits in the queue when no view is attached.
        SetTimeForTicketCommand command = new SetTimeForTicketCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }
        for (HitchhikingCreateTicketView view : views) {
            view.showTimeText(text);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The command classes are inner (non-static) classes, so each instance holds a reference to
     * this view state as well as the call's arguments, which are public and final.
     */
    public class ShowTimePickerCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final int defaultTime;
        public final int time;

        ShowTimePickerCommand(int defaultTime, int time) {
            // super takes the command's tag and the strategy class that decides how viewCommands
            // stores it; SkipStrategy keeps nothing.
            super("showTimePicker", SkipStrategy.class);
            this.defaultTime = defaultTime;
            this.time = time;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.showTimeValue(defaultTime, time);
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
            mvpView.showDate(year, month, day);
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
            mvpView.showDestinationAddress(tags);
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
            mvpView.showOriginAddress(comment);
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
            mvpView.showPriceValue(price);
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
            mvpView.showComment(comment);
        }
    }

    public class SetTagsForTicketCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final String tags;

        SetTagsForTicketCommand(String tags) {
            // Under OneExecutionStateStrategy the command is queued in beforeApply and removed in
            // afterApply, so if it is issued while detached it is delivered once when a view next
            // attaches and is then removed.
            super("setTagsForTicket", OneExecutionStateStrategy.class);
            this.tags = tags;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.showNote(tags);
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
            mvpView.showPriceText(price);
        }
    }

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
            mvpView.showSelectedTime(day, month);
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
            mvpView.showTimeText(time);
        }
    }

    public class ReadyForCreateTicketCommand extends ViewCommand<HitchhikingCreateTicketView> {
        ReadyForCreateTicketCommand() {
            // Carries no arguments; apply just repeats enableSaveButton.
            super("readyForCreateTicket", SkipStrategy.class);
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.enableSaveButton();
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
            mvpView.showDestinationName(address);
        }
    }

    public class ClearDestinationAddressesCommand extends ViewCommand<HitchhikingCreateTicketView> {
        ClearDestinationAddressesCommand() {
            super("clearDestinationAddresses", SkipStrategy.class);
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.hideDestinationList();
        }
    }

    public class InsertDestinationAddressesCommand extends ViewCommand<HitchhikingCreateTicketView> {
        public final List<NamedValue> addresses;

        InsertDestinationAddressesCommand(List<NamedValue> addresses) {
            super("insertDestinationAddresses", SkipStrategy.class);
            // The list is stored by reference, not copied.
            this.addresses = addresses;
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.showDestinationSuggestions(addresses);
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
            mvpView.showOriginName(address);
        }
    }

    public class ClearOriginAddressesCommand extends ViewCommand<HitchhikingCreateTicketView> {
        ClearOriginAddressesCommand() {
            super("clearOriginAddresses", SkipStrategy.class);
        }

        @Override
        public void apply(HitchhikingCreateTicketView mvpView) {
            mvpView.hideOriginList();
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
            mvpView.showOriginSuggestions(addresses);
        }
    }
}
