/*
 * Toggles a rating suggestion when its row is clicked. It flips the suggestion's selected flag,
 * mirrors the flag onto the row's checkbox, then hands the suggestion to a callback.
 */
package com.gartebex.ui.main.rating;

import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.model.Suggestion;

import kotlin.jvm.internal.Intrinsics;

public final class SuggestionToggleClickListener implements View.OnClickListener {

    public final kotlin.jvm.functions.Function1 clickAction;

    public final Suggestion suggestion;

    /**
     * The row captured at construction; its checkbox is looked up on each click rather than
     * through the clicked view.
     */
    public final View view;

    public SuggestionToggleClickListener(Suggestion suggestion, View view, kotlin.jvm.functions.Function1 clickAction) {
        this.suggestion = suggestion;
        this.view = view;
        this.clickAction = clickAction;
    }

    @Override
    public final void onClick(View v) {
        final Suggestion suggestion = this.suggestion;
        final View $this$run = this.view;
        final kotlin.jvm.functions.Function1 clickAction = this.clickAction;

        Intrinsics.checkNotNullParameter(suggestion, "$suggestion");
        Intrinsics.checkNotNullParameter($this$run, "$this_run");
        Intrinsics.checkNotNullParameter(clickAction, "$clickAction");
        // Flipping first means both the checkbox and the callback see the new state; for example,
        // an unselected suggestion becomes selected and its box is checked.
        suggestion.setSelected(!suggestion.isSelected());
        ((MaterialCheckBox)$this$run.findViewById(R.id.itemRatingParameterCheckBox)).setChecked(suggestion.isSelected());
        clickAction.invoke(suggestion);
    }
}
