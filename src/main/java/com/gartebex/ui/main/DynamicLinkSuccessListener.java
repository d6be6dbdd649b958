/*
 * Success callback for a Play services Task: it casts the result to Firebase
 * PendingDynamicLinkData and hands it to the activity presenter's handleReferral, after Intrinsics
 * throws on a null activity reference.
 */
package com.gartebex.ui.main;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.internal.Intrinsics;

public final class DynamicLinkSuccessListener implements OnSuccessListener {
	public final MainActivity activity;

	public DynamicLinkSuccessListener(
		MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object obj) {
		MainActivity activity = this.activity;
		com.google.firebase.dynamiclinks.PendingDynamicLinkData data = (com.google.firebase.dynamiclinks.PendingDynamicLinkData) obj;
		int defaultFlag = MainActivity.DEFAULT_FLAG;
		Intrinsics.checkNotNullParameter(activity, "this$0");
		activity.getPresenter().handleReferral(data);
	}
}
