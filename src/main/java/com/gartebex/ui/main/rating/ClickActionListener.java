package com.gartebex.ui.main.rating;

import android.view.View;

import kotlin.y.c.k;

/**
 * Runs the held action on every click. The clicked view is not passed to it.
 */
public final class ClickActionListener implements View.OnClickListener {

    public final kotlin.y.b.a clickAction;

    public ClickActionListener(kotlin.y.b.a clickAction) {
        this.clickAction = clickAction;
    }

    @Override
    public final void onClick(View v) {
        final kotlin.y.b.a clickAction = this.clickAction;

        k.f(clickAction, "$clickAction");
        clickAction.invoke();
    }
}
