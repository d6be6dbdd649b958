package com.gartebex.ui.main.hitchhiking.filterScreen;

import android.view.View;

public final class ApplyFilterClickListener implements View.OnClickListener {
    public final HitchhikingFilterFragment fragment;

    public ApplyFilterClickListener(HitchhikingFilterFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The clicked view is ignored. Every click, including repeats, opens the ticket creation screen.
     */
    @Override
    public final void onClick(View view) {
        HitchhikingFilterFragment fragment = this.fragment;
        fragment.getPresenter().openCreateTicket();
    }
}
