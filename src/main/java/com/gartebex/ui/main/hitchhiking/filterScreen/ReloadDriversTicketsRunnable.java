/*
 * Reloads the fragment's paging list of drivers' tickets when run. It keeps only the fragment and
 * looks the list up by view id on every run, so each run acts on whatever list view the fragment
 * holds at that moment.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen;

import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.ui.customView.PagingRecyclerView;

public final class ReloadDriversTicketsRunnable implements Runnable {
    public final HitchhikingFilterFragment fragment;

    public ReloadDriversTicketsRunnable(HitchhikingFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        HitchhikingFilterFragment fragment = this.fragment;
        // The list may be gone if the fragment's view was already destroyed.
        PagingRecyclerView view = (PagingRecyclerView) fragment.findCachedViewById(R.id.fragmentHitchhikingFilterDriversTicketsRecyclerView);
        if (view != null) {
            view.reload();
        }
    }
}
