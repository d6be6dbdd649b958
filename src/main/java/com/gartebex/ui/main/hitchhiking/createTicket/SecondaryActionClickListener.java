/*
 * Click listener that asks the create-ticket fragment's presenter to go back. It ignores which
 * view was clicked and fetches the presenter fresh each time.
 */
package com.gartebex.ui.main.hitchhiking.createTicket;

import android.view.View;

public final class SecondaryActionClickListener implements View.OnClickListener {
    public final HitchhikingCreateTicketFragment fragment;

    public SecondaryActionClickListener(HitchhikingCreateTicketFragment hitchhikingCreateTicketFragment) {
        this.fragment = hitchhikingCreateTicketFragment;
    }

    @Override
    public final void onClick(View view) {
        HitchhikingCreateTicketFragment hitchhikingCreateTicketFragment = this.fragment;
        int i = HitchhikingCreateTicketFragment.INITIAL_FLAG;
        hitchhikingCreateTicketFragment.getPresenter().goBack();
    }
}
