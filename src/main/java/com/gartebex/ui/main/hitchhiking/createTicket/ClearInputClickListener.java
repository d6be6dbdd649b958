/*
 * Click listener that clears the ticket comment by passing an empty string to the create-ticket
 * fragment's presenter. The clicked view is ignored, and the presenter is fetched on each click.
 */
package com.gartebex.ui.main.hitchhiking.createTicket;

import android.view.View;

public final class ClearInputClickListener implements View.OnClickListener {
    public final HitchhikingCreateTicketFragment fragment;

    public ClearInputClickListener(HitchhikingCreateTicketFragment hitchhikingCreateTicketFragment) {
        this.fragment = hitchhikingCreateTicketFragment;
    }

    @Override
    public final void onClick(View view) {
        HitchhikingCreateTicketFragment hitchhikingCreateTicketFragment = this.fragment;
        int i = HitchhikingCreateTicketFragment.INITIAL_FLAG;
        hitchhikingCreateTicketFragment.getPresenter().setComment("");
    }
}
