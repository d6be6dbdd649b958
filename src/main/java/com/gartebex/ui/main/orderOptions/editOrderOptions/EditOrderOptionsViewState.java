/*
 * Queues the single showListOptions call for the edit order options screen so it is replayed when
 * a view attaches. With no view the call stops after beforeApply. Otherwise all attached views get
 * the call, and then afterApply runs.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions;

import com.gartebex.model.OrderOption;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class EditOrderOptionsViewState extends MvpViewState<EditOrderOptionsView>
        implements EditOrderOptionsView {

    @Override
    public void showListOptions(List<OrderOption> options, String comment) {
        // Under AddToEndSingleStrategy a second showListOptions replaces the first, so only the
        // latest list and comment are replayed.
        EditOrderOptionsShowListCommand showListCommand = new EditOrderOptionsShowListCommand(options, comment);
        viewCommands.beforeApply(showListCommand);

        if (hasNotView()) {
            return;
        }

        for (EditOrderOptionsView view : views) {
            view.showListOptions(options, comment);
        }

        viewCommands.afterApply(showListCommand);
    }

    public class EditOrderOptionsShowListCommand extends ViewCommand<EditOrderOptionsView> {
        /**
         * Holds the caller's list reference, not a copy.
         */
        public final List<OrderOption> options;
        public final String comment;

        EditOrderOptionsShowListCommand(List<OrderOption> options, String comment) {
            super("showListOptionsOrder", AddToEndSingleStrategy.class);
            this.options = options;
            this.comment = comment;
        }

        @Override
        public void apply(EditOrderOptionsView mvpView) {
            mvpView.showListOptions(options, comment);
        }
    }
}
