/*
 * Moxy view state for the agreement screen. showAgreementLinks records a command through its
 * strategy and passes the title and URL to every attached view. When no view is attached, the
 * command stays queued so a view gets it when it attaches.
 */
package com.gartebex.ui.main.agreement;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class AgreementViewState extends MvpViewState<AgreementView> implements AgreementView {
    @Override
    public void showAgreementLinks(String title, String url) {
        ShowLinkCommand showLinkCommand = new ShowLinkCommand(title, url);
        this.viewCommands.beforeApply(showLinkCommand);
        if (!hasNotView()) {
            for (AgreementView view : this.views) {
                view.showAgreementLinks(title, url);
            }
            this.viewCommands.afterApply(showLinkCommand);
        }
    }

    /**
     * Tagged showLink with AddToEndSingleStrategy, so only the latest title and URL pair is kept
     * and replayed to a view that attaches later.
     */
    public class ShowLinkCommand extends ViewCommand<AgreementView> {
        public final String title;
        public final String url;

        ShowLinkCommand(String title, String url) {
            super("showLink", AddToEndSingleStrategy.class);
            this.title = title;
            this.url = url;
        }

        @Override
        public void apply(AgreementView agreementView) {
            agreementView.showAgreementLinks(this.title, this.url);
        }
    }
}
