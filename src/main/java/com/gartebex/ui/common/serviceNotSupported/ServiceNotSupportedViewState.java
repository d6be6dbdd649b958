/*
 * Moxy view state that passes onLocationChanged to every attached ServiceNotSupportedView and
 * wraps each call in a command, so that views which attach later can still receive it.
 */
package com.gartebex.ui.common.serviceNotSupported;

import android.location.Location;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ServiceNotSupportedViewState extends MvpViewState<ServiceNotSupportedView>
        implements ServiceNotSupportedView {
    @Override
    public void onLocationChanged(Location location) {
        MoveToMapCommand command = new MoveToMapCommand(location);
        // Under OneExecutionStateStrategy the command is queued before delivery, so a call made
        // while no view is attached is kept and replayed once when a view attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (ServiceNotSupportedView currentView : views) {
            currentView.onLocationChanged(location);
        }

        // Lets the strategy remove the command once it has been delivered, so it is not replayed
        // to views that attach later.
        viewCommands.afterApply(command);
    }

    public class MoveToMapCommand extends ViewCommand<ServiceNotSupportedView> {
        public final Location location;
        MoveToMapCommand(Location location) {
            super("moveToMap", OneExecutionStateStrategy.class);
            this.location = location;
        }
        @Override
        public void apply(ServiceNotSupportedView mvpView) {
            mvpView.onLocationChanged(location);
        }
    }
}
