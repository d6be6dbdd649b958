/*
 * Runnable that, when run, hides the held TariffDescriptionView through ViewExtensionsKt.hideView
 * with true as its second argument, after Intrinsics throws if the view reference is null.
 */
package com.gartebex.ui.customView.tariffDescription;

import com.gartebex.util.ViewExtensionsKt;

import kotlin.jvm.internal.Intrinsics;

public final class TariffDescriptionTask implements Runnable {
	public final TariffDescriptionView view;

	public TariffDescriptionTask(TariffDescriptionView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		TariffDescriptionView view = this.view;
		int noPosition = TariffDescriptionView.NO_POSITION;
		Intrinsics.checkNotNullParameter(view, "this$0");
		ViewExtensionsKt.hideView(view, true);
	}
}
