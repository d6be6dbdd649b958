/*
 * On each click, asks the search-on-map fragment's presenter to close the router; the fragment is
 * kept only to reach that presenter.
 */
package com.gartebex.ui.main.searchOnMapScreen;

import android.view.View;

public final class SearchOnMapClickListener implements View.OnClickListener {

    public final SearchOnMapFragment fragment;

    public SearchOnMapClickListener(SearchOnMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getPresenter().closeRouter();
    }
}
