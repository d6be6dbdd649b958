package com.gartebex.ui.main.profileScreen.editProfileEmail;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles taps on the toolbar's back control: each click asks the fragment's presenter to close. The clicked
 * view is never used.
 */
public final class EditProfileEmailClickListener implements View.OnClickListener {

    public final EditProfileEmailFragment fragment;

    public EditProfileEmailClickListener(EditProfileEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final EditProfileEmailFragment fragment = this.fragment;
        final int i = EditProfileEmailFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().onBackClicked();
    }
}
