/*
 * Forwards a tap on the attached view to the fragment's presenter as a continue action, fetching
 * the presenter from the fragment on each click.
 */
package com.gartebex.ui.main.paymentMethods.selection;

import android.view.View;

public final class PaymentSelectionClickListener implements android.view.View.OnClickListener {

    public final PaymentSelectionFragment fragment;

    public PaymentSelectionClickListener(PaymentSelectionFragment fragment) {this.fragment = fragment;}

    @Override
    public final void onClick(View v) {
        fragment.getPresenter().onContinueClicked();
    }
}
