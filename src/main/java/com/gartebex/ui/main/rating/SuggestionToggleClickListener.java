package com.gartebex.ui.main.rating;

import android.view.View;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.gartebex.client.istrinskoetaxi.R;
import com.gartebex.model.Suggestion;

import kotlin.y.c.k;

public final class SuggestionToggleClickListener implements View.OnClickListener {

    public final kotlin.y.b.l clickAction;

    public final Suggestion suggestion;

    public final View view;

    public SuggestionToggleClickListener(Suggestion suggestion, View view, kotlin.y.b.l clickAction) {
        this.suggestion = suggestion;
        this.view = view;
        this.clickAction = clickAction;
    }

    @Override
    public final void onClick(View v) {
        final Suggestion suggestion = this.suggestion;
        final View $this$run = this.view;
        final kotlin.y.b.l clickAction = this.clickAction;

        k.f(suggestion, "$suggestion");
        k.f($this$run, "$this_run");
        k.f(clickAction, "$clickAction");
        // The model is flipped first. The checkbox then mirrors the new flag, and the callback
        // receives the suggestion already holding its new state.
        suggestion.setSelected(!suggestion.isSelected());
        ((MaterialCheckBox)$this$run.findViewById(R.id.itemRatingParameterCheckBox)).setChecked(suggestion.isSelected());
        clickAction.invoke(suggestion);
    }
}
