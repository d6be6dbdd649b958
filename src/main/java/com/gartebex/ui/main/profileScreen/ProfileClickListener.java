/*
 * Routes a tap on the attached view to the profile presenter's goBack, fetching the presenter from
 * the fragment at click time.
 */
package com.gartebex.ui.main.profileScreen;

import android.view.View;

public final class ProfileClickListener
implements View.OnClickListener {
    public final ProfileFragment fragment;

    public ProfileClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.getPresenter().goBack();
    }
}
