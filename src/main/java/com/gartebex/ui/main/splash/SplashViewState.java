package com.gartebex.ui.main.splash;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Most splash commands use OneExecutionStateStrategy: each waits in the queue until a view
 * receives it, is then removed, and so runs once rather than on every reattach.
 */
public class SplashViewState extends MvpViewState<SplashView> implements SplashView {
    @Override
    public void showEnableGpsDialog() {
        ShowEnableGpsDialogCommand showEnableGpsDialogCommand = new ShowEnableGpsDialogCommand();
        // Stored before the view check, so a dialog requested while no view is attached waits and
        // is shown when a view attaches.
        viewCommands.beforeApply(showEnableGpsDialogCommand);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.showEnableGpsDialog();
        }

        // afterApply removes the one-execution command here, so a view recreated later does not
        // show the dialog again.
        viewCommands.afterApply(showEnableGpsDialogCommand);
    }

    public class ShowEnableGpsDialogCommand extends ViewCommand<SplashView> {
        ShowEnableGpsDialogCommand() {
            super("showEnableGpsDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.showEnableGpsDialog();
        }
    }

    @Override
    public void initDrawer() {
        InitDrawerCommand initDrawerCommand = new InitDrawerCommand();
        viewCommands.beforeApply(initDrawerCommand);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.initDrawer();
        }

        viewCommands.afterApply(initDrawerCommand);
    }

    public class InitDrawerCommand extends ViewCommand<SplashView> {
        InitDrawerCommand() {
            // One execution only: a recreated view is not initialised again from this queue.
            super("initDrawer", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.initDrawer();
        }
    }

    @Override
    public void checkLocationPermission() {
        CheckLocationPermissionCommand checkLocationPermissionCommand = new CheckLocationPermissionCommand();
        viewCommands.beforeApply(checkLocationPermissionCommand);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.checkLocationPermission();
        }

        viewCommands.afterApply(checkLocationPermissionCommand);
    }

    public class CheckLocationPermissionCommand extends ViewCommand<SplashView> {
        CheckLocationPermissionCommand() {
            super("checkLocationPermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.checkLocationPermission();
        }
    }

    @Override
    public void showFailMessage(int messageResId) {
        ShowFailMessageCommand showFailMessageCommand = new ShowFailMessageCommand(messageResId);
        viewCommands.beforeApply(showFailMessageCommand);

        if (hasNotView()) return;

        for (SplashView view : views) {
            view.showFailMessage(messageResId);
        }

        viewCommands.afterApply(showFailMessageCommand);
    }

    public class ShowFailMessageCommand extends ViewCommand<SplashView> {
        public final int messageResId;

        ShowFailMessageCommand(int messageResId) {
            // SkipStrategy keeps nothing, so a fail message sent while no view is attached is lost
            // rather than queued.
            super("showFailMessage", SkipStrategy.class);
            this.messageResId = messageResId;
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.showFailMessage(messageResId);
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
