/*
 * Date-picker callback that forwards the chosen year, month and day to the presenter's
 * setTicketDate unchanged and in the same order. As with any DatePickerDialog, the month arrives
 * zero-based, 0 to 11, and is not adjusted here.
 */
package com.gartebex.ui.main.hitchhiking.createTicket;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class CreateTicketDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final HitchhikingCreateTicketFragment fragment;

    public CreateTicketDateSetListener(HitchhikingCreateTicketFragment hitchhikingCreateTicketFragment) {
        this.fragment = hitchhikingCreateTicketFragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int i, int i2, int i3) {
        HitchhikingCreateTicketFragment hitchhikingCreateTicketFragment = this.fragment;
        int i4 = HitchhikingCreateTicketFragment.INITIAL_FLAG;
        hitchhikingCreateTicketFragment.getPresenter().setTicketDate(i, i2, i3);
    }
}
