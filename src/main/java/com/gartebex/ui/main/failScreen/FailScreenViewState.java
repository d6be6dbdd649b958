/*
 * Records each FailScreenView call as a Moxy command before passing it to every attached view, so
 * the presenter can call the view while none is attached and the pending state is replayed when
 * one attaches. Each public method builds its command, hands it to viewCommands.beforeApply so the
 * strategy can queue it, returns early if no view is attached, and otherwise calls every view
 * directly and then lets afterApply finish the strategy. The error message and retry commands stay
 * queued and replace earlier ones of their own class.
 */
package com.gartebex.ui.main.failScreen;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class FailScreenViewState extends MvpViewState<FailScreenView> implements FailScreenView {
    /**
     * Holds the string resource id to show; AddToEndSingleStrategy keeps only the newest of these
     * in the queue, so a reattached view sees only the latest message.
     */
    public class SetFailMessageCommand extends ViewCommand<FailScreenView> {
        public final int messageResId;

        SetFailMessageCommand(int messageResId) {
            super("setFailMessage", AddToEndSingleStrategy.class);
            this.messageResId = messageResId;
        }

        @Override
        public void apply(FailScreenView mvpView) {
            mvpView.showErrorMessage(messageResId);
        }
    }

    @Override
    public void showErrorMessage(int messageResId) {
        SetFailMessageCommand setFailMessageCommand = new SetFailMessageCommand(messageResId);
        // beforeApply must run before the attachment check, because it is what queues the command
        // for a view that attaches later; returning first would lose the message.
        this.viewCommands.beforeApply(setFailMessageCommand);
        if (hasNotView()) {
            return;
        }
        // Views are called directly here rather than through apply; the queued command is only
        // used to replay the call on attach.
        for (FailScreenView view : this.views) {
            view.showErrorMessage(messageResId);
        }
        this.viewCommands.afterApply(setFailMessageCommand);
    }

    public class RestartActivityCommand extends ViewCommand<FailScreenView> {
        RestartActivityCommand() {
            // Leaves the queue once delivered, so a view that attaches later does not get
            // recreateActivity again.
            super("restartActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FailScreenView mvpView) {
            mvpView.recreateActivity();
        }
    }

    @Override
    public void recreateActivity() {
        RestartActivityCommand restartActivityCommand = new RestartActivityCommand();
        this.viewCommands.beforeApply(restartActivityCommand);
        if (hasNotView()) {
            return;
        }
        for (FailScreenView view : this.views) {
            view.recreateActivity();
        }
        // afterApply is where OneExecutionStateStrategy removes the command, and the early return
        // above skips it, so the recreate request stays pending until a view attaches.
        this.viewCommands.afterApply(restartActivityCommand);
    }

    public class CheckInternetConnectionCommand extends ViewCommand<FailScreenView> {
        /**
         * Stays queued after delivery, so every view that attaches later runs retry again during
         * state restore.
         */
        CheckInternetConnectionCommand() {
            super("checkInternetConnection", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FailScreenView mvpView) {
            mvpView.retry();
        }
    }

    @Override
    public void retry() {
        CheckInternetConnectionCommand checkInternetConnectionCommand = new CheckInternetConnectionCommand();
        this.viewCommands.beforeApply(checkInternetConnectionCommand);
        if (hasNotView()) {
            return;
        }
        for (FailScreenView view : this.views) {
            view.retry();
        }
        this.viewCommands.afterApply(checkInternetConnectionCommand);
    }
}
