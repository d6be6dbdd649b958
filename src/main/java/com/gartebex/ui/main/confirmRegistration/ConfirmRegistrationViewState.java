/*
 * Records each confirmation-screen instruction from the presenter as a command and relays it to
 * every attached ConfirmRegistrationView. Every public method takes the same steps: hand the
 * command to viewCommands.beforeApply, return early when no view is attached, otherwise call the
 * same method on each view, then pass the command to afterApply. The inner command classes hold
 * each call's arguments and repeat the call on a view through apply, which is how queued commands
 * reach a view that attaches later.
 */
package com.gartebex.ui.main.confirmRegistration;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Each method queues its command before delivering it, so a view that attaches later still
 * receives it. The error dialogs' commands use OneExecutionStateStrategy, so a shown dialog is not
 * shown again; all others use AddToEndSingleStrategy, which keeps only the latest command of each
 * kind in the queue.
 */
public class ConfirmRegistrationViewState extends MvpViewState<ConfirmRegistrationView> implements ConfirmRegistrationView {

    public ConfirmRegistrationViewState() {
        super();
    }

    /**
     * The show and hide variants of a control are separate command classes, so both can sit in the
     * queue at once; a repeated call removes its earlier copy and appends itself, so the later
     * call is replayed last and wins. For example, showSmsRequest, hideSmsRequest, showSmsRequest
     * leaves the queue as hide then show, and a newly attached view ends with the request shown.
     */
    @Override
    public void showSmsRequest() {
        ShowRequestSmsButtonCommand showRequestSmsButtonCommand = new ShowRequestSmsButtonCommand();
        viewCommands.beforeApply(showRequestSmsButtonCommand);

        if (hasNotView()) return;

        for (ConfirmRegistrationView view: views) {
            view.showSmsRequest();
        }

        viewCommands.afterApply(showRequestSmsButtonCommand);
    }
    /**
     * Each call replaces the queued timer command, so only the latest value is replayed: calls
     * with 30 and then 29 leave a single command holding 29.
     */
    @Override
    public void showWaitTime(int seconds) {
        RefreshRequestTimeBlockingTimerCommand refreshRequestTimeBlockingTimerCommand = new RefreshRequestTimeBlockingTimerCommand(seconds);
        viewCommands.beforeApply(refreshRequestTimeBlockingTimerCommand);

        if (hasNotView()) return;

        for (ConfirmRegistrationView view: views) {
            view.showWaitTime(seconds);
        }

        viewCommands.afterApply(refreshRequestTimeBlockingTimerCommand);
    }
    /**
     * hideCallRequest and showCallRequest are separate classes; whichever of them was called last
     * sits later in the queue and so decides the button's state after replay.
     */
    @Override
    public void hideCallRequest() {
        HideRequestCallButtonCommand hideRequestCallButtonCommand = new HideRequestCallButtonCommand();
        viewCommands.beforeApply(hideRequestCallButtonCommand);

        if (hasNotView()) return;

        for (ConfirmRegistrationView view: views) {
            view.hideCallRequest();
        }

        viewCommands.afterApply(hideRequestCallButtonCommand);
    }
    /**
     * Kept in the queue like the other commands, so a view that attaches later is also told to
     * hide the keyboard; repeated calls collapse to one command.
     */
    @Override
    public void hideKeyboard() {
        HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();
        viewCommands.beforeApply(hideKeyboardCommand);

        if (hasNotView()) return;

        for (ConfirmRegistrationView view: views) {
            view.hideKeyboard();
        }

        viewCommands.afterApply(hideKeyboardCommand);
    }
    /**
     * With no view attached the early return skips afterApply, so the command stays queued until a
     * view attaches, is applied there once and then dropped; with a view attached, afterApply
     * removes it right after delivery.
     */
    @Override
    public void showConfirmError() {
        ShowInvalidSmsCodeDialogCommand showInvalidSmsCodeDialogCommand = new ShowInvalidSmsCodeDialogCommand();
        viewCommands.beforeApply(showInvalidSmsCodeDialogCommand);

        if (hasNotView()) return;

        for (ConfirmRegistrationView view: views) {
            view.showConfirmError();
        }

        viewCommands.afterApply(showInvalidSmsCodeDialogCommand);
    }
    /**
     * The phone string is stored in the command and replayed unchanged; a later call replaces it.
     */
    @Override
    public void showTargetPhone(String phone) {
        ShowTargetPhoneCommand showTargetPhoneCommand = new ShowTargetPhoneCommand(phone);
        viewCommands.beforeApply(showTargetPhoneCommand);

        if (hasNotView()) return;

        for (ConfirmRegistrationView view: views) {
            view.showTargetPhone(phone);
        }

        viewCommands.afterApply(showTargetPhoneCommand);
    }
    @Override
    public void showWaitCount() {
        ShowWaitCountCommand showWaitCountCommand = new ShowWaitCountCommand();
        viewCommands.beforeApply(showWaitCountCommand);

        if (hasNotView()) return;

        for (ConfirmRegistrationView view: views) {
            view.showWaitCount();
        }

        viewCommands.afterApply(showWaitCountCommand);
    }
    /**
     * The message and cancelable flag are stored in the command; it is delivered once.
     */
    @Override
    public void showErrorDialog(String message, boolean cancelable) {
        // This command and the one from showConfirmError do not replace each other, so with no
        // view attached both can wait in the queue and each is applied once, in call order.
        ShowInvalidSmsCodeDialogWithFlagCommand showInvalidSmsCodeDialogWithFlagCommand = new ShowInvalidSmsCodeDialogWithFlagCommand(message,cancelable);
        viewCommands.beforeApply(showInvalidSmsCodeDialogWithFlagCommand);

        if (hasNotView()) return;

        for (ConfirmRegistrationView view: views) {
            view.showErrorDialog(message, cancelable);
        }

        viewCommands.afterApply(showInvalidSmsCodeDialogWithFlagCommand);
    }
    @Override
    public void showCallRequest() {
        ShowRequestCallButtonCommand showRequestCallButtonCommand = new ShowRequestCallButtonCommand();
        viewCommands.beforeApply(showRequestCallButtonCommand);

        if (hasNotView()) return;

        for (ConfirmRegistrationView view: views) {
            view.showCallRequest();
        }

        viewCommands.afterApply(showRequestCallButtonCommand);
    }
    /**
     * Pairs with showWaitCount as in the button example above: the later of the two calls is
     * replayed last.
     */
    @Override
    public void hideWaitCount() {
        HideWaitCountCommand hideWaitCountCommand = new HideWaitCountCommand();
        viewCommands.beforeApply(hideWaitCountCommand);

        if (hasNotView()) return;

        for (ConfirmRegistrationView view: views) {
            view.hideWaitCount();
        }

        viewCommands.afterApply(hideWaitCountCommand);
    }
    @Override
    public void hideSmsRequest() {
        HideRequestSmsButtonCommand hideRequestSmsButtonCommand = new HideRequestSmsButtonCommand();
        viewCommands.beforeApply(hideRequestSmsButtonCommand);

        if (hasNotView()) return;

        for (ConfirmRegistrationView view: views) {
            view.hideSmsRequest();
        }

        viewCommands.afterApply(hideRequestSmsButtonCommand);
    }

    /**
     * Keeps both arguments so a dialog replayed to a later view uses the same message and cancel
     * setting as the original call.
     */
    public class ShowInvalidSmsCodeDialogWithFlagCommand extends ViewCommand {

        public final String message;
        public final boolean cancelable;

        ShowInvalidSmsCodeDialogWithFlagCommand(String message, boolean cancelable) {
            super("showInvalidSMSCodeDialog", OneExecutionStateStrategy.class);
            this.message = message;
            this.cancelable=cancelable;
        }

        @Override
        public void apply(MvpView view) {
            ((ConfirmRegistrationView) view).showErrorDialog(message, cancelable);
        }
    }

    /**
     * Holds the seconds value so replay shows the number last sent; nothing in this class changes
     * it after creation.
     */
    public class RefreshRequestTimeBlockingTimerCommand extends ViewCommand {

        public final int seconds;

        RefreshRequestTimeBlockingTimerCommand(int seconds) {
            super("refreshRequestTimeBlockingTimer", AddToEndSingleStrategy.class);
            this.seconds = seconds;
        }

        @Override
        public void apply(MvpView view) {
            ((ConfirmRegistrationView) view).showWaitTime(seconds);
        }
    }

    public class HideWaitCountCommand extends ViewCommand {

        HideWaitCountCommand() {
            super("hideWaitCount", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((ConfirmRegistrationView) view).hideWaitCount();
        }
    }

    /**
     * apply casts to ConfirmRegistrationView, which holds because this view state only ever has
     * views of that type attached.
     */
    public class ShowWaitCountCommand extends ViewCommand {

        ShowWaitCountCommand() {
            super("showWaitCount", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((ConfirmRegistrationView) view).showWaitCount();
        }
    }

    public class HideRequestCallButtonCommand extends ViewCommand {

        HideRequestCallButtonCommand() {
            super("hideRequestCallButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((ConfirmRegistrationView) view).hideCallRequest();
        }
    }

    public class ShowRequestCallButtonCommand extends ViewCommand {

        ShowRequestCallButtonCommand() {
            super("showRequestCallButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((ConfirmRegistrationView) view).showCallRequest();
        }
    }

    public class HideRequestSmsButtonCommand extends ViewCommand {

        HideRequestSmsButtonCommand() {
            super("hideRequestSMSButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((ConfirmRegistrationView) view).hideSmsRequest();
        }
    }

    public class ShowRequestSmsButtonCommand extends ViewCommand {

        ShowRequestSmsButtonCommand() {
            super("showRequestSMSButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((ConfirmRegistrationView) view).showSmsRequest();
        }
    }

    public class HideKeyboardCommand extends ViewCommand {

        HideKeyboardCommand() {
            super("hideKeyboard", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((ConfirmRegistrationView) view).hideKeyboard();
        }
    }

    public class ShowInvalidSmsCodeDialogCommand extends ViewCommand {

        ShowInvalidSmsCodeDialogCommand() {
            super("showInvalidSMSCodeDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView view) {
            ((ConfirmRegistrationView) view).showConfirmError();
        }
    }

    /**
     * apply passes the stored phone back unchanged.
     */
    public class ShowTargetPhoneCommand extends ViewCommand {

        public final String phone;

        ShowTargetPhoneCommand(String phone) {
            super("showTargetPhone", AddToEndSingleStrategy.class);
            this.phone = phone;
        }

        @Override
        public void apply(MvpView view) {
            ((ConfirmRegistrationView) view).showTargetPhone(phone);
        }
    }
}
