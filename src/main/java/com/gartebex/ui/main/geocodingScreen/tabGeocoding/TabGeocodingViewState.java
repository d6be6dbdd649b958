/*
 * Queues the tab's showAddresses call as a Moxy command and forwards it to each attached view, so
 * a tab view that attaches later receives the last query, selected index and address list. Under
 * AddToEndSingleStrategy each call replaces the previous command, so at most one of them is ever
 * queued.
 */
package com.gartebex.ui.main.geocodingScreen.tabGeocoding;

import com.gartebex.model.ClientAddress;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class TabGeocodingViewState extends MvpViewState<TabGeocodingView> implements TabGeocodingView {
    public class ShowTabAddressesCommand extends ViewCommand<TabGeocodingView> {
        public final List<ClientAddress> addresses;
        public final String query;
        /**
         * A boxed Integer passed on unchanged, so a null index reaches the view as null on both
         * the direct call and the replay.
         */
        public final Integer selectedIndex;

        ShowTabAddressesCommand(String str, Integer num, List<ClientAddress> list) {
            super("showAddresses", AddToEndSingleStrategy.class);
            this.query = str;
            this.selectedIndex = num;
            this.addresses = list;
        }

        @Override
        public void apply(TabGeocodingView mvpView) {
            mvpView.showAddresses(this.query, this.selectedIndex, this.addresses);
        }
    }

    @Override
    public void showAddresses(String query, Integer selectedIndex, List<ClientAddress> addresses) {
        ShowTabAddressesCommand showTabAddressesCommand = new ShowTabAddressesCommand(query, selectedIndex, addresses);
        this.viewCommands.beforeApply(showTabAddressesCommand);
        if (hasNotView()) {
            return;
        }
        for (TabGeocodingView view : this.views) {
            view.showAddresses(query, selectedIndex, addresses);
        }
        this.viewCommands.afterApply(showTabAddressesCommand);
    }
}
