package com.gartebex.ui.main.hitchhiking.filterScreen;

import com.gartebex.model.LoadHitchhikeUiModel;

import d.b.a.d.f_2;

import kotlin.e_2;

public final class ActionConsumer implements f_2 {
    /**
     * Stateless, so one shared instance serves every caller.
     */
    public static final ActionConsumer INSTANCE = new ActionConsumer();

    private ActionConsumer() {
    }

    // Runs the model's success action with the value paired to it.
    @Override
    public final void accept(Object item) {
        // Any other item type throws ClassCastException, and a null item fails with
        // NullPointerException on d().
        e_2 pair = (e_2) item;
        ((kotlin.y.b.l) ((LoadHitchhikeUiModel) pair.d()).getSuccessAction()).invoke(pair.c());
    }
}
