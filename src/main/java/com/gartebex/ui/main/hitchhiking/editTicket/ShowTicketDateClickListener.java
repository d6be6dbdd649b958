/*
 * Forwards every click to showTicketDate on the fragment's presenter, fetching the presenter at
 * click time rather than holding it. The clicked view is ignored, so only the fragment reference
 * matters.
 */
package com.gartebex.ui.main.hitchhiking.editTicket;

import android.view.View;

public final class ShowTicketDateClickListener implements View.OnClickListener {
          public final HitchhikingEditTicketFragment fragment;

          @Override
          public final void onClick(View view) {
                    HitchhikingEditTicketFragment fragment = this.fragment;
                    fragment.getPresenter().showTicketDate();
          }

          public ShowTicketDateClickListener(HitchhikingEditTicketFragment fragment) {
                    this.fragment = fragment;
          }
}
