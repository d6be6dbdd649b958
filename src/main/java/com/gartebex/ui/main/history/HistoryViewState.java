/*
 * Forwards OrderHistoryView calls to attached views through Moxy commands that all use
 * SkipStrategy, so none is queued and a view attaching later gets nothing replayed from here. Each
 * method still goes through beforeApply, the attachment check and afterApply; with no view
 * attached the call simply ends without effect.
 */
package com.gartebex.ui.main.history;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class HistoryViewState extends MvpViewState<OrderHistoryView> implements OrderHistoryView {
    /**
     * Progress is not restored from the queue, so a view reattached during a load shows progress
     * only if the presenter calls showProgress again.
     */
    public class UpdateHistoryListCommand extends ViewCommand<OrderHistoryView> {
        UpdateHistoryListCommand() {
            super("updateHistoryList", SkipStrategy.class);
        }

        @Override
        public void apply(OrderHistoryView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        UpdateHistoryListCommand updateHistoryListCommand = new UpdateHistoryListCommand();
        this.viewCommands.beforeApply(updateHistoryListCommand);
        if (hasNotView()) {
            return;
        }
        for (OrderHistoryView view : this.views) {
            view.showProgress();
        }
        this.viewCommands.afterApply(updateHistoryListCommand);
    }

    public class ShowLoadErrorCommand extends ViewCommand<OrderHistoryView> {
        /**
         * Like the other commands here, it reaches only views attached at the moment
         * showEmptyState is called.
         */
        ShowLoadErrorCommand() {
            super("showLoadError", SkipStrategy.class);
        }

        @Override
        public void apply(OrderHistoryView mvpView) {
            mvpView.showEmptyState();
        }
    }

    @Override
    public void showEmptyState() {
        ShowLoadErrorCommand showLoadErrorCommand = new ShowLoadErrorCommand();
        this.viewCommands.beforeApply(showLoadErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (OrderHistoryView view : this.views) {
            view.showEmptyState();
        }
        this.viewCommands.afterApply(showLoadErrorCommand);
    }

    public class RemoveItemCommand extends ViewCommand<OrderHistoryView> {
        /**
         * Carries the list position to remove; since the command is skipped, a removal issued
         * while no view is attached never reaches any view.
         */
        public final int position;

        RemoveItemCommand(int i) {
            super("removeItem", SkipStrategy.class);
            this.position = i;
        }

        @Override
        public void apply(OrderHistoryView mvpView) {
            mvpView.removeItem(this.position);
        }
    }

    @Override
    public void removeItem(int position) {
        RemoveItemCommand removeItemCommand = new RemoveItemCommand(position);
        this.viewCommands.beforeApply(removeItemCommand);
        if (hasNotView()) {
            return;
        }
        for (OrderHistoryView view : this.views) {
            view.removeItem(position);
        }
        this.viewCommands.afterApply(removeItemCommand);
    }
}
