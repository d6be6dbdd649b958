/*
 * Forwards each click on its view to the button-click handler on the presenter of the held
 * AgreementFragment, fetched at click time.
 */
package com.gartebex.ui.main.agreement;

import android.view.View;

public final class AgreementClickListener implements View.OnClickListener {
    public final AgreementFragment fragment;

    public AgreementClickListener(AgreementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().onButtonClick();
    }
}
