/*
 * On each click, has the settings fragment's presenter save the settings; the fragment is held
 * only to reach its presenter.
 */
package com.gartebex.ui.main.settings;

import android.view.View;

public final class SettingsClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getPresenter().saveSettings();
    }
}
