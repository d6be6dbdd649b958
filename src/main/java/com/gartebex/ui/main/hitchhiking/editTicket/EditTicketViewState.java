/*
 * Turns each call on the edit-ticket view into a Moxy command and forwards the call to every
 * attached view. Each override builds a command holding its arguments and passes it to
 * viewCommands.beforeApply so the command's strategy can update the replay queue. It then returns
 * if no view is attached, otherwise calls the same method on each entry in views and finishes with
 * afterApply. Every command here uses SkipStrategy, so nothing is kept for replay: a call made
 * while no view is attached is dropped, not delivered later. The inner command classes carry the
 * arguments and re-issue the view call in apply.
 */
package com.gartebex.ui.main.hitchhiking.editTicket;

import com.gartebex.model.NamedValue;

import java.math.BigDecimal;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * The inherited views collection and viewCommands queue are the state shared by every override, so
 * each method keeps the same order of beforeApply, attached-view check, view loop and afterApply.
 */
public class EditTicketViewState extends MvpViewState<HitchhikingEditTicketView> implements HitchhikingEditTicketView {

    @Override
    public void showNote(String comment) {
        // The command is built first because beforeApply needs it; it is a
        // ShowCommentDialogCommand, whose apply calls showNote with the same string.
        ShowCommentDialogCommand command = new ShowCommentDialogCommand(comment);
        // beforeApply hands the command to its SkipStrategy, which leaves the replay queue
        // unchanged; under a queueing strategy this is the step that would store the call for
        // views attached later.
        viewCommands.beforeApply(command);
        // With no view attached the method returns without reaching afterApply, and since nothing
        // was queued the note is lost rather than shown when a view attaches.
        if (hasNotView()) return;

        // Each attached view receives the same string, null included; nothing here filters or
        // copies it.
        for (HitchhikingEditTicketView view : this.views) {
            view.showNote(comment);
        }

        // afterApply is the strategy's post-delivery hook; SkipStrategy does nothing in it, so
        // switching a command's strategy in its constructor needs no change in this method.
        viewCommands.afterApply(command);
    }

    @Override
    public void refreshTime() {
        // refreshTime takes no arguments, so its ReadyForSaveTicketCommand carries only a tag and
        // replays refreshTime.
        ReadyForSaveTicketCommand command = new ReadyForSaveTicketCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.refreshTime();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showOriginName(String name) {
        // The name is wrapped in a SetDestinationAddressForTicketCommand; that class's apply calls
        // showOriginName, the same method the live loop reaches.
        SetDestinationAddressForTicketCommand command = new SetDestinationAddressForTicketCommand(name);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showOriginName(name);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showComment(String comment) {
        // Delivered through SetCommentForTicketCommand, a different class from the
        // ShowCommentDialogCommand used by showNote, so the two calls never share a command.
        SetCommentForTicketCommand command = new SetCommentForTicketCommand(comment);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showComment(comment);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDate(String tags) {
        // The string is handed unchanged to showDate and stored in SetTagsForTicketCommand under
        // the tag setTagsForTicket.
        SetTagsForTicketCommand command = new SetTagsForTicketCommand(tags);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showDate(tags);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTimeValue(int first, int second) {
        // Both ints travel in the same order with no range check, so showTimeValue(25, 70) reaches
        // every view as 25 and 70.
        SetDayForTicketCommand command = new SetDayForTicketCommand(first, second);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showTimeValue(first, second);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPrice(String price) {
        // The price arrives here as text, unlike showPriceInput, which takes a BigDecimal; no
        // formatting happens in this class.
        SetPriceForTicketCommand command = new SetPriceForTicketCommand(price);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showPrice(price);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDestinationName(String name) {
        // Stored in a SetOriginAddressForTicketCommand, whose apply calls showDestinationName with
        // the same string.
        SetOriginAddressForTicketCommand command = new SetOriginAddressForTicketCommand(name);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showDestinationName(name);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTicketDate(String tags) {
        // Goes through ShowTagsDialogCommand; with SkipStrategy a second call neither merges with
        // nor replaces the first, each is simply delivered or dropped.
        ShowTagsDialogCommand command = new ShowTagsDialogCommand(tags);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showTicketDate(tags);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideOriginLoading() {
        // No argument; ClearOriginAddressesCommand's apply calls hideOriginLoading, and the
        // destination side below follows the same pattern.
        ClearOriginAddressesCommand command = new ClearOriginAddressesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.hideOriginLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDestinationSuggestions(List<NamedValue> suggestions) {
        // No copy is made: each view and the command share one list reference, so a view that
        // changes the list changes what the others see; an empty list is passed on like any other.
        InsertDestinationAddressesCommand command = new InsertDestinationAddressesCommand(suggestions);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showDestinationSuggestions(suggestions);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideDestinationLoading() {
        // Destination counterpart of hideOriginLoading, carried by
        // ClearDestinationAddressesCommand.
        ClearDestinationAddressesCommand command = new ClearDestinationAddressesCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.hideDestinationLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showOriginSuggestions(List<NamedValue> suggestions) {
        // Origin suggestions use InsertOriginAddressesCommand; a null list is forwarded as is,
        // since nothing here checks it.
        InsertOriginAddressesCommand command = new InsertOriginAddressesCommand(suggestions);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showOriginSuggestions(suggestions);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTimePicker(int hour, int minutes) {
        // hour and minutes are forwarded verbatim; keeping them within 0–23 and 0–59 is left to
        // the caller or the view.
        ShowTimePickerCommand command = new ShowTimePickerCommand(hour, minutes);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showTimePicker(hour, minutes);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showPriceInput(BigDecimal price) {
        // The BigDecimal is passed through unscaled and unrounded, so a value such as 150.50
        // reaches the view with its scale of 2 intact.
        ShowPriceDialogCommand command = new ShowPriceDialogCommand(price);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showPriceInput(price);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDatePicker(int year, int month, int day) {
        // year, month and day go through untouched; no shift between zero-based and one-based
        // months happens here, so callers and views must agree on one convention.
        ShowDayPickerCommand command = new ShowDayPickerCommand(year, month, day);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showDatePicker(year, month, day);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showTimeLabel(String time) {
        // This method takes display text, whereas showTimeValue and showTimePicker take numbers;
        // the text is stored in SetTimeForTicketCommand.
        SetTimeForTicketCommand command = new SetTimeForTicketCommand(time);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for (HitchhikingEditTicketView view : this.views) {
            view.showTimeLabel(time);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each command class below is an inner class with a package-private constructor, so only this
     * view state creates them; its public final fields keep the arguments for apply.
     */
    public class SetTimeForTicketCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final String time;

        SetTimeForTicketCommand(String time) {
            // super takes the tag and the strategy class; putting a queueing strategy here in
            // place of SkipStrategy is what it would take for showTimeLabel calls to be replayed
            // to a newly attached view.
            super("setTimeForTicket", SkipStrategy.class);
            this.time = time;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showTimeLabel(this.time);
        }
    }

    public class ShowDayPickerCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final int year;
        public final int month;
        public final int day;

        /**
         * Keeps the three date parts exactly as showDatePicker received them.
         */
        ShowDayPickerCommand(int year, int month, int day) {
            super("showDayPicker", SkipStrategy.class);
            this.year = year;
            this.month = month;
            this.day = day;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showDatePicker(this.year, this.month, this.day);
        }
    }

    public class ShowPriceDialogCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final BigDecimal price;

        /**
         * Holds the same BigDecimal reference that showPriceInput received.
         */
        ShowPriceDialogCommand(BigDecimal price) {
            super("showPriceDialog", SkipStrategy.class);
            this.price = price;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showPriceInput(this.price);
        }
    }

    public class ShowTimePickerCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final int hour;
        public final int minutes;

        ShowTimePickerCommand(int hour, int minutes) {
            super("showTimePicker", SkipStrategy.class);
            this.hour = hour;
            this.minutes = minutes;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showTimePicker(this.hour, this.minutes);
        }
    }

    public class InsertOriginAddressesCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final List<NamedValue> originAddresses;

        /**
         * Holds the list reference given to showOriginSuggestions, not a copy.
         */
        InsertOriginAddressesCommand(List<NamedValue> originAddresses) {
            super("insertOriginAddresses", SkipStrategy.class);
            this.originAddresses = originAddresses;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showOriginSuggestions(this.originAddresses);
        }
    }

    public class ClearOriginAddressesCommand extends ViewCommand<HitchhikingEditTicketView> {
        /**
         * Carries no data; apply only calls hideOriginLoading.
         */
        ClearOriginAddressesCommand() {
            super("clearOriginAddresses", SkipStrategy.class);
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.hideOriginLoading();
        }
    }

    public class InsertDestinationAddressesCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final List<NamedValue> destinationAddresses;

        InsertDestinationAddressesCommand(List<NamedValue> destinationAddresses) {
            super("insertDestinationAddresses", SkipStrategy.class);
            this.destinationAddresses = destinationAddresses;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showDestinationSuggestions(this.destinationAddresses);
        }
    }

    public class ClearDestinationAddressesCommand extends ViewCommand<HitchhikingEditTicketView> {
        ClearDestinationAddressesCommand() {
            super("clearDestinationAddresses", SkipStrategy.class);
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.hideDestinationLoading();
        }
    }

    /**
     * Under the tag showTagsDialog, apply replays showTicketDate with the stored string.
     */
    public class ShowTagsDialogCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final String tags;

        ShowTagsDialogCommand(String tags) {
            super("showTagsDialog", SkipStrategy.class);
            this.tags = tags;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showTicketDate(this.tags);
        }
    }

    /**
     * apply calls showDestinationName, matching the live call made in showDestinationName above.
     */
    public class SetOriginAddressForTicketCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final String address;

        SetOriginAddressForTicketCommand(String address) {
            super("setOriginAddressForTicket", SkipStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showDestinationName(this.address);
        }
    }

    public class SetPriceForTicketCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final String price;

        SetPriceForTicketCommand(String price) {
            super("setPriceForTicket", SkipStrategy.class);
            this.price = price;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showPrice(this.price);
        }
    }

    /**
     * first and second are kept in call order and replayed to showTimeValue in that order.
     */
    public class SetDayForTicketCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final int first;
        public final int second;

        SetDayForTicketCommand(int first, int second) {
            super("setDayForTicket", SkipStrategy.class);
            this.first = first;
            this.second = second;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showTimeValue(this.first, this.second);
        }
    }

    public class SetTagsForTicketCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final String tags;

        SetTagsForTicketCommand(String tags) {
            super("setTagsForTicket", SkipStrategy.class);
            this.tags = tags;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showDate(this.tags);
        }
    }

    public class SetCommentForTicketCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final String comment;

        SetCommentForTicketCommand(String comment) {
            super("setCommentForTicket", SkipStrategy.class);
            this.comment = comment;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showComment(this.comment);
        }
    }

    /**
     * apply calls showOriginName with the stored address.
     */
    public class SetDestinationAddressForTicketCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final String address;

        SetDestinationAddressForTicketCommand(String address) {
            super("setDestinationAddressForTicket", SkipStrategy.class);
            this.address = address;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showOriginName(this.address);
        }
    }

    /**
     * Argument-free like the two clear commands; apply calls refreshTime.
     */
    public class ReadyForSaveTicketCommand extends ViewCommand<HitchhikingEditTicketView> {
        ReadyForSaveTicketCommand() {
            super("readyForSaveTicket", SkipStrategy.class);
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.refreshTime();
        }
    }

    /**
     * apply calls showNote with the stored comment string.
     */
    public class ShowCommentDialogCommand extends ViewCommand<HitchhikingEditTicketView> {
        public final String comment;

        ShowCommentDialogCommand(String comment) {
            super("showCommentDialog", SkipStrategy.class);
            this.comment = comment;
        }

        @Override
        public void apply(HitchhikingEditTicketView view) {
            view.showNote(this.comment);
        }
    }
}
