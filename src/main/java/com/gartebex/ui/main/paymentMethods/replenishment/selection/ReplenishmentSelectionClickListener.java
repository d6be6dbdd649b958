/*
 * Tells the replenishment-selection fragment's presenter to go back on any click. The clicked view
 * is ignored.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection;

import android.view.View;

public final class ReplenishmentSelectionClickListener implements View.OnClickListener {
    public final ReplenishmentSelectionFragment fragment;

    @Override
    public final void onClick(View v) {
        // The presenter is looked up on each click.
        fragment.getPresenter().goBack();
    }

    public ReplenishmentSelectionClickListener(ReplenishmentSelectionFragment fragment) {
        this.fragment = fragment;
    }
}
