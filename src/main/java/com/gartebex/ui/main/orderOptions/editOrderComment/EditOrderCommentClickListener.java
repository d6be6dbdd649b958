/*
 * Turns a click on the view it is attached to into a cancel request to the presenter of the order
 * comment editing fragment.
 */
package com.gartebex.ui.main.orderOptions.editOrderComment;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class EditOrderCommentClickListener implements View.OnClickListener {
    public final EditOrderCommentFragment fragment;

    public EditOrderCommentClickListener(EditOrderCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        EditOrderCommentFragment fragment = this.fragment;
        int initialFlag = EditOrderCommentFragment.initialFlag;
        // Throws before onCancel is reached if the fragment reference is null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.getPresenter().onCancel();
    }
}
