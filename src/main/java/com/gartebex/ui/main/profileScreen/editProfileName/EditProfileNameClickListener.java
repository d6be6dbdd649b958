package com.gartebex.ui.main.profileScreen.editProfileName;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles taps on the toolbar's back control: each click asks the fragment's presenter to close. The clicked
 * view is never used.
 */
public final class EditProfileNameClickListener implements View.OnClickListener {

    public final EditProfileNameFragment fragment;

    public EditProfileNameClickListener(EditProfileNameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final EditProfileNameFragment fragment = this.fragment;
        final int i = EditProfileNameFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().onBackClicked();
    }
}
