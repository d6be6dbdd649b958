/*
 * Click handler that hides the keyboard from the view captured at construction, not the one
 * clicked, and then asks the fragment's presenter to go back.
 */
package com.gartebex.ui.main.myAddresses;

import android.view.View;

import com.gartebex.util.ViewExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class MyAddressClickListener implements android.view.View.OnClickListener {
    public final View view;
    public final MyAddressFragment fragment;

    public MyAddressClickListener(View view, MyAddressFragment fragment){
        this.view = view;
        this.fragment = fragment;
    }
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(this.view, "$view");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Hiding comes first so the keyboard is dismissed before navigation starts.
        ViewExtensionsKt.hideKeyboard(this.view);
        fragment.getPresenter().goBack();
    }
}
