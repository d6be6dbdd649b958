/*
 * Click listener that hides the soft keyboard using the view captured at construction, not the
 * clicked view, and then asks the fragment's presenter to navigateAfterClose.
 */
package com.gartebex.ui.main.addressDetails;

import android.view.View;

import com.gartebex.util.ViewExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class SaveAddressClickListener implements View.OnClickListener {
	public final View view;
	public final AddressDetailsEditFragment fragment;

	public SaveAddressClickListener(View view, AddressDetailsEditFragment fragment) {
		this.view = view;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		View boundView = this.view;
		AddressDetailsEditFragment fragment = this.fragment;
		AddressDetailsEditFragment.Companion companion = AddressDetailsEditFragment.Companion;
		// Intrinsics throws before either step if the captured view or the fragment is null, so
		// neither the keyboard nor navigation is touched in that case.
		Intrinsics.checkNotNullParameter(boundView, "$view");
		Intrinsics.checkNotNullParameter(fragment, "this$0");
		ViewExtensionsKt.hideKeyboard(boundView);
		fragment.getPresenter().navigateAfterClose();
	}
}
