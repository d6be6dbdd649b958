/*
 * Click handler that hides the keyboard from the view captured at construction and then asks the
 * fragment's presenter to save the address name.
 */
package com.gartebex.ui.main.myAddresses.details;

import android.view.View;

import com.gartebex.util.ViewExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class MyAddressDetailsClickListener implements android.view.View.OnClickListener {
    public final View view;
    public final MyAddressDetailsFragment fragment;

    public MyAddressDetailsClickListener(View view, MyAddressDetailsFragment fragment){
        this.view = view;
        this.fragment = fragment;
    }
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.view, "$view");
        // Both checks fail fast if either captured reference is null, before any side effect.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ViewExtensionsKt.hideKeyboard(this.view);
        fragment.getPresenter().saveAddressName();
    }
}
