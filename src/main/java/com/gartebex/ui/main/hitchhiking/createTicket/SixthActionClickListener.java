/*
 * Click listener that tells the create-ticket fragment's presenter to show the time. The view
 * argument is unused, and the presenter is fetched on each click.
 */
package com.gartebex.ui.main.hitchhiking.createTicket;

import android.view.View;

public final class SixthActionClickListener implements View.OnClickListener {
    public final HitchhikingCreateTicketFragment fragment;

    public SixthActionClickListener(HitchhikingCreateTicketFragment hitchhikingCreateTicketFragment) {
        this.fragment = hitchhikingCreateTicketFragment;
    }

    @Override
    public final void onClick(View view) {
        HitchhikingCreateTicketFragment hitchhikingCreateTicketFragment = this.fragment;
        int i = HitchhikingCreateTicketFragment.INITIAL_FLAG;
        hitchhikingCreateTicketFragment.getPresenter().showTime();
    }
}
