/*
 * Adapts a no-argument Kotlin function to a click listener: each click runs the stored action and
 * ignores the clicked view. A null action makes the Kotlin null check throw instead.
 */
package com.gartebex.ui.main.rating;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClickActionListener implements View.OnClickListener {

    public final kotlin.jvm.functions.Function0 clickAction;

    public ClickActionListener(kotlin.jvm.functions.Function0 clickAction) {
        this.clickAction = clickAction;
    }

    @Override
    public final void onClick(View v) {
        final kotlin.jvm.functions.Function0 clickAction = this.clickAction;

        Intrinsics.checkNotNullParameter(clickAction, "$clickAction");
        clickAction.invoke();
    }
}
