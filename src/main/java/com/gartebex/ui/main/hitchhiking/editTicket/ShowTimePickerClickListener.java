/*
 * Each click calls showDate on the fragment's presenter, obtained at click time through
 * getPresenter. The clicked view is ignored, and the listener holds only the fragment.
 */
package com.gartebex.ui.main.hitchhiking.editTicket;

import android.view.View;

public final class ShowTimePickerClickListener implements View.OnClickListener {
          public final HitchhikingEditTicketFragment fragment;

          @Override
          public final void onClick(View view) {
                    HitchhikingEditTicketFragment fragment = this.fragment;
                    fragment.getPresenter().showDate();
          }

          public ShowTimePickerClickListener(HitchhikingEditTicketFragment fragment) {
                    this.fragment = fragment;
          }
}
