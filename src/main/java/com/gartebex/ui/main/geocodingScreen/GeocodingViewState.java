/*
 * Mirrors every GeocodingView call into a Moxy command so the geocoding screen keeps its state
 * when the view detaches and reattaches. Each method queues its command through
 * viewCommands.beforeApply, returns if no view is attached, and otherwise calls each attached view
 * and then afterApply. Commands built on SkipStrategy (loading on, loading off, toast message) are
 * never queued, so they reach only views attached at call time. The others use
 * AddToEndSingleStrategy, so a view attaching later receives the newest call of each kind, in the
 * order those calls were last made.
 */
package com.gartebex.ui.main.geocodingScreen;

import java.util.List;

import com.gartebex.model.ClientAddress;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class GeocodingViewState extends MvpViewState<GeocodingView> implements GeocodingView {
    /**
     * Replays showAddressesLoading, but with SkipStrategy a view attaching after a load started
     * gets no loading state from this queue.
     */
    public class SetChooseButtonCommand extends ViewCommand<GeocodingView> {
        SetChooseButtonCommand() {
            super("setChooseButton", SkipStrategy.class);
        }

        @Override
        public void apply(GeocodingView mvpView) {
            mvpView.showAddressesLoading();
        }
    }

    @Override
    public void showAddressesLoading() {
        SetChooseButtonCommand setChooseButtonCommand = new SetChooseButtonCommand();
        // Under SkipStrategy beforeApply leaves the queue unchanged, so this call is forwarded
        // only to views attached right now.
        this.viewCommands.beforeApply(setChooseButtonCommand);
        if (hasNotView()) {
            return;
        }
        for (GeocodingView view : this.views) {
            view.showAddressesLoading();
        }
        this.viewCommands.afterApply(setChooseButtonCommand);
    }

    public class ShowDeleteButtonCommand extends ViewCommand<GeocodingView> {
        /**
         * Counterpart of the loading command above and also skipped, so replay on attach never
         * shows or hides the loading indicator.
         */
        ShowDeleteButtonCommand() {
            super("showDeleteButton", SkipStrategy.class);
        }

        @Override
        public void apply(GeocodingView mvpView) {
            mvpView.hideAddressesLoading();
        }
    }

    @Override
    public void hideAddressesLoading() {
        ShowDeleteButtonCommand showDeleteButtonCommand = new ShowDeleteButtonCommand();
        this.viewCommands.beforeApply(showDeleteButtonCommand);
        if (hasNotView()) {
            return;
        }
        for (GeocodingView view : this.views) {
            view.hideAddressesLoading();
        }
        this.viewCommands.afterApply(showDeleteButtonCommand);
    }

    public class SetAddressNameCommand extends ViewCommand<GeocodingView> {
        /**
         * Carries the address text and whether the input can be edited; a later showAddressInput
         * call replaces this command in the queue, so only the last text and flag are restored.
         */
        public final boolean editable;
        public final String name;

        SetAddressNameCommand(String str, boolean z) {
            super("setAddressName", AddToEndSingleStrategy.class);
            this.name = str;
            this.editable = z;
        }

        @Override
        public void apply(GeocodingView mvpView) {
            mvpView.showAddressInput(this.name, this.editable);
        }
    }

    @Override
    public void showAddressInput(String name, boolean editable) {
        SetAddressNameCommand setAddressNameCommand = new SetAddressNameCommand(name, editable);
        this.viewCommands.beforeApply(setAddressNameCommand);
        // Returning here skips afterApply, which AddToEndSingleStrategy does not need; the queued
        // command alone carries the call to the next view that attaches.
        if (hasNotView()) {
            return;
        }
        for (GeocodingView view : this.views) {
            view.showAddressInput(name, editable);
        }
        this.viewCommands.afterApply(setAddressNameCommand);
    }

    public class ShowToastMessageCommand extends ViewCommand<GeocodingView> {
        /**
         * Toast text is not queued, so a message sent while no view is attached is dropped and
         * never shown.
         */
        public final String message;

        ShowToastMessageCommand(String str) {
            super("showToastMessage", SkipStrategy.class);
            this.message = str;
        }

        @Override
        public void apply(GeocodingView mvpView) {
            mvpView.showMessage(this.message);
        }
    }

    @Override
    public void showMessage(String message) {
        ShowToastMessageCommand showToastMessageCommand = new ShowToastMessageCommand(message);
        this.viewCommands.beforeApply(showToastMessageCommand);
        if (hasNotView()) {
            return;
        }
        for (GeocodingView view : this.views) {
            view.showMessage(message);
        }
        this.viewCommands.afterApply(showToastMessageCommand);
    }

    public class ShowAddressesCommand extends ViewCommand<GeocodingView> {
        /**
         * Keeps the caller's list object itself, so changes made to that list after this call show
         * up when the command is replayed.
         */
        public final List<ClientAddress> addresses;

        ShowAddressesCommand(List<ClientAddress> list) {
            super("showAddresses", AddToEndSingleStrategy.class);
            this.addresses = list;
        }

        @Override
        public void apply(GeocodingView mvpView) {
            mvpView.showAddresses(this.addresses);
        }
    }

    @Override
    public void showAddresses(List<ClientAddress> addresses) {
        ShowAddressesCommand showAddressesCommand = new ShowAddressesCommand(addresses);
        this.viewCommands.beforeApply(showAddressesCommand);
        if (hasNotView()) {
            return;
        }
        for (GeocodingView view : this.views) {
            view.showAddresses(addresses);
        }
        this.viewCommands.afterApply(showAddressesCommand);
    }

    public class ShowProfileAddressesCommand extends ViewCommand<GeocodingView> {
        /**
         * Queued apart from the addresses command, since replacement is per command class, so a
         * reattached view can receive both the newest address list and the empty state, in the
         * order they were last called.
         */
        ShowProfileAddressesCommand() {
            super("showProfileAddresses", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GeocodingView mvpView) {
            mvpView.showEmptyState();
        }
    }

    @Override
    public void showEmptyState() {
        ShowProfileAddressesCommand showProfileAddressesCommand = new ShowProfileAddressesCommand();
        this.viewCommands.beforeApply(showProfileAddressesCommand);
        if (hasNotView()) {
            return;
        }
        for (GeocodingView view : this.views) {
            view.showEmptyState();
        }
        this.viewCommands.afterApply(showProfileAddressesCommand);
    }

    public class ShowNetworkErrorCommand extends ViewCommand<GeocodingView> {
        /**
         * Likewise kept independently of the address and empty-state commands; a later
         * showAddresses does not remove it, so replay can show the error and then the list.
         */
        ShowNetworkErrorCommand() {
            super("showNetworkError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GeocodingView mvpView) {
            mvpView.showError();
        }
    }

    @Override
    public void showError() {
        ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
        this.viewCommands.beforeApply(showNetworkErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (GeocodingView view : this.views) {
            view.showError();
        }
        this.viewCommands.afterApply(showNetworkErrorCommand);
    }

    public class HideKeyboardCommand extends ViewCommand<GeocodingView> {
        HideKeyboardCommand() {
            // Stays queued, so a view that attaches later hides the keyboard again.
            super("hideKeyboard", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GeocodingView mvpView) {
            mvpView.hideKeyboard();
        }
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();
        this.viewCommands.beforeApply(hideKeyboardCommand);
        if (hasNotView()) {
            return;
        }
        for (GeocodingView view : this.views) {
            view.hideKeyboard();
        }
        this.viewCommands.afterApply(hideKeyboardCommand);
    }

    public class SetSkipButtonCommand extends ViewCommand<GeocodingView> {
        /**
         * Because it stays queued, a view that attaches after the screen was closed is told to
         * close again.
         */
        SetSkipButtonCommand() {
            super("setSkipButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(GeocodingView mvpView) {
            mvpView.closeScreen();
        }
    }

    @Override
    public void closeScreen() {
        SetSkipButtonCommand setSkipButtonCommand = new SetSkipButtonCommand();
        this.viewCommands.beforeApply(setSkipButtonCommand);
        if (hasNotView()) {
            return;
        }
        for (GeocodingView view : this.views) {
            view.closeScreen();
        }
        this.viewCommands.afterApply(setSkipButtonCommand);
    }

    public class SwitchLayoutStateCommand extends ViewCommand<GeocodingView> {
        /**
         * The value named loading is what setSearchOnMapVisible receives as its flag; only the
         * last value is kept for replay.
         */
        public final boolean loading;

        SwitchLayoutStateCommand(boolean z) {
            super("switchLayoutState", AddToEndSingleStrategy.class);
            this.loading = z;
        }

        @Override
        public void apply(GeocodingView mvpView) {
            mvpView.setSearchOnMapVisible(this.loading);
        }
    }

    @Override
    public void setSearchOnMapVisible(boolean loading) {
        SwitchLayoutStateCommand switchLayoutStateCommand = new SwitchLayoutStateCommand(loading);
        this.viewCommands.beforeApply(switchLayoutStateCommand);
        if (hasNotView()) {
            return;
        }
        for (GeocodingView view : this.views) {
            view.setSearchOnMapVisible(loading);
        }
        this.viewCommands.afterApply(switchLayoutStateCommand);
    }
}
