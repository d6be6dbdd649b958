/*
 * Click listener that asks the create-ticket fragment's presenter to show the date picker. The
 * clicked view is ignored, and the presenter is looked up anew on every click.
 */
package com.gartebex.ui.main.hitchhiking.createTicket;

import android.view.View;

public final class PrimaryActionClickListener implements View.OnClickListener {
    public final HitchhikingCreateTicketFragment fragment;

    public PrimaryActionClickListener(HitchhikingCreateTicketFragment hitchhikingCreateTicketFragment) {
        this.fragment = hitchhikingCreateTicketFragment;
    }

    @Override
    public final void onClick(View view) {
        HitchhikingCreateTicketFragment hitchhikingCreateTicketFragment = this.fragment;
        int i = HitchhikingCreateTicketFragment.INITIAL_FLAG;
        hitchhikingCreateTicketFragment.getPresenter().showDatePicker();
    }
}
