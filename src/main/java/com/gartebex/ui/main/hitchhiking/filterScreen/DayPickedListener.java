/*
 * Passes the date chosen in an Android DatePickerDialog to the fragment's presenter via
 * setTicketsDate; all three values are unchanged, so month keeps the dialog's zero-based
 * numbering, e.g. March arrives as 2.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

public final class DayPickedListener implements DatePickerDialog.OnDateSetListener {
    public final HitchhikingFilterFragment fragment;

    public DayPickedListener(HitchhikingFilterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        HitchhikingFilterFragment fragment = this.fragment;
        fragment.getPresenter().setTicketsDate(year, month, dayOfMonth);
    }
}
