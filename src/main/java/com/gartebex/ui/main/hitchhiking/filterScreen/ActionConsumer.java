/*
 * A stateless RxJava consumer shared through one instance; it expects each item to be a Kotlin
 * Pair whose second element is a LoadHitchhikeUiModel, and the casts throw ClassCastException
 * otherwise.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen;

import com.gartebex.model.LoadHitchhikeUiModel;

import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Pair;

public final class ActionConsumer implements Consumer {
    public static final ActionConsumer INSTANCE = new ActionConsumer();

    private ActionConsumer() {
    }

    // Runs the model's success action with the value paired to it.
    @Override
    public final void accept(Object item) {
        Pair pair = (Pair) item;
        ((kotlin.jvm.functions.Function1) ((LoadHitchhikeUiModel) pair.getSecond()).getSuccessAction()).invoke(pair.getFirst());
    }
}
