/*
 * Moxy view state for the card-addition screen. showRedirectUrl queues a ShowWebViewCommand and
 * forwards the URL to each attached view.
 */
package com.gartebex.ui.main.paymentMethods.additionCard;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class AdditionCardViewState extends MvpViewState<AdditionCardView> implements AdditionCardView {

    @Override
    public void showRedirectUrl(String url) {
        ShowWebViewCommand showWebViewCommand = new ShowWebViewCommand(url);
        viewCommands.beforeApply(showWebViewCommand);
        // With no view attached, the URL stays queued and is delivered when a view attaches.
        if (hasNotView()) {
            return;
        }
        for (AdditionCardView view : views) {
            view.showRedirectUrl(url);
        }
        viewCommands.afterApply(showWebViewCommand);
    }

    public class ShowWebViewCommand extends ViewCommand<AdditionCardView> {
        public final String url;

        ShowWebViewCommand(String url) {
            // Only the newest URL is kept, so a recreated view loads the last redirect rather than
            // all of them.
            super("showWebView", AddToEndSingleStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(AdditionCardView viewx) {
            viewx.showRedirectUrl(url);
        }
    }
}
