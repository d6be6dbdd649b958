/*
 * Queues splash navigation and error calls as Moxy commands and forwards them to each attached
 * splash view. Showing the main screen, the sliding menu or the unregistered screen, and unlocking
 * the drawer, all use OneExecutionStateStrategy. Sent with no view attached, such a command waits
 * in the queue, runs once on the next view that attaches, and is then removed. Errors use
 * SkipStrategy and reach only views present at the call.
 */
package com.gartebex.ui.main.splash;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class SplashViewState extends MvpViewState<SplashView> implements SplashView {
    @Override
    public void showMainScreen() {
        ShowEnableGpsDialogCommand showEnableGpsDialogCommand = new ShowEnableGpsDialogCommand();
        viewCommands.beforeApply(showEnableGpsDialogCommand);

        // Returning here skips afterApply, which leaves the one-shot command queued; it is applied
        // and removed when a view attaches.
        if (hasNotView()) return;

        for (SplashView view : views) {
            view.showMainScreen();
        }

        // With OneExecutionStateStrategy, afterApply removes the command, so a view attaching
        // later does not navigate again.
        viewCommands.afterApply(showEnableGpsDialogCommand);
    }

    /**
     * Applying it calls showMainScreen on the given view during replay.
     */
    public class ShowEnableGpsDialogCommand extends ViewCommand<SplashView> {
        ShowEnableGpsDialogCommand() {
            super("showEnableGpsDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.showMainScreen();
        }
    }

    @Override
    public void showSlidingMenu() {
        InitDrawerCommand initDrawerCommand = new InitDrawerCommand();
        viewCommands.beforeApply(initDrawerCommand);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.showSlidingMenu();
        }

        viewCommands.afterApply(initDrawerCommand);
    }

    /**
     * Replays showSlidingMenu once; when several one-shot commands are queued together, replay
     * follows the order of the calls.
     */
    public class InitDrawerCommand extends ViewCommand<SplashView> {
        InitDrawerCommand() {
            super("initDrawer", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.showSlidingMenu();
        }
    }

    @Override
    public void showUnregisteredScreen() {
        CheckLocationPermissionCommand checkLocationPermissionCommand = new CheckLocationPermissionCommand();
        viewCommands.beforeApply(checkLocationPermissionCommand);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.showUnregisteredScreen();
        }

        viewCommands.afterApply(checkLocationPermissionCommand);
    }

    public class CheckLocationPermissionCommand extends ViewCommand<SplashView> {
        CheckLocationPermissionCommand() {
            super("checkLocationPermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.showUnregisteredScreen();
        }
    }

    @Override
    public void showError(int messageResId) {
        ShowFailMessageCommand showFailMessageCommand = new ShowFailMessageCommand(messageResId);
        viewCommands.beforeApply(showFailMessageCommand);

        // With no view attached the error is dropped, and a view that attaches later shows no
        // message.
        if (hasNotView()) return;

        for (SplashView view : views) {
            view.showError(messageResId);
        }

        viewCommands.afterApply(showFailMessageCommand);
    }

    public class ShowFailMessageCommand extends ViewCommand<SplashView> {
        /**
         * String resource id chosen by the caller, such as the connection-failure text used for
         * network errors.
         */
        public final int messageResId;

        ShowFailMessageCommand(int messageResId) {
            super("showFailMessage", SkipStrategy.class);
            this.messageResId = messageResId;
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.showError(messageResId);
        }
    }

    @Override
    public void unlockDrawer() {
        UnlockDrawerCommand unlockDrawerCommand = new UnlockDrawerCommand();
        viewCommands.beforeApply(unlockDrawerCommand);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.unlockDrawer();
        }

        viewCommands.afterApply(unlockDrawerCommand);
    }

    /**
     * Queued like the navigation commands, so an unlock requested before the view attaches still
     * happens once on attach.
     */
    public class UnlockDrawerCommand extends ViewCommand<SplashView> {
        UnlockDrawerCommand() {
            super("unlockDrawer", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.unlockDrawer();
        }
    }
}
