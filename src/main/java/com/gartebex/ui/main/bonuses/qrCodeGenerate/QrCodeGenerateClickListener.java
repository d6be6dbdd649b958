/*
 * Forwards each click on its view to goBack on the presenter of the held QrCodeGenerateFragment,
 * fetched at click time.
 */
package com.gartebex.ui.main.bonuses.qrCodeGenerate;

import android.view.View;

public final class QrCodeGenerateClickListener implements View.OnClickListener {
    public final QrCodeGenerateFragment fragment;

    public QrCodeGenerateClickListener(QrCodeGenerateFragment qrCodeGenerateFragment) {
        this.fragment = qrCodeGenerateFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.getPresenter().goBack();
    }
}
