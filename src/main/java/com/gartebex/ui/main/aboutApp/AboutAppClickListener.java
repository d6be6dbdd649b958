/*
 * Click listener that forwards any click to the fragment's AboutAppPresenter.onViewClicked.
 */
package com.gartebex.ui.main.aboutApp;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class AboutAppClickListener implements View.OnClickListener {
	public final AboutAppFragment fragment;

	public AboutAppClickListener(AboutAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		AboutAppFragment fragment = this.fragment;
		int defaultFlag = AboutAppFragment.DEFAULT_FLAG;
		Intrinsics.checkNotNullParameter(fragment, "this$0");
		AboutAppPresenter presenter = fragment.presenter;
		if (presenter != null) {
			presenter.onViewClicked();
		} else {
			// A null presenter field means the late-initialised property has not been set yet, so
			// this throws Kotlin's UninitializedPropertyAccessException naming "presenter"; the
			// throw null after it is never reached.
			Intrinsics.throwUninitializedPropertyAccessException("presenter");
			throw null;
		}
	}
}
