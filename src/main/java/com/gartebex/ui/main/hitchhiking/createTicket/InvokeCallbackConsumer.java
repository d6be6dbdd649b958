/*
 * Stateless singleton consumer that takes a pair, reads the success action from the
 * LoadHitchhikeUiModel in its second slot, and invokes that action with the first slot's value.
 */
package com.gartebex.ui.main.hitchhiking.createTicket;

import com.gartebex.model.LoadHitchhikeUiModel;

public final class InvokeCallbackConsumer implements io.reactivex.rxjava3.functions.Consumer<kotlin.Pair<?, ?>> {
    public static final InvokeCallbackConsumer INSTANCE = new InvokeCallbackConsumer();

    private InvokeCallbackConsumer() {
    }

    @Override
    public final void accept(kotlin.Pair<?, ?> pair) {
        ((kotlin.jvm.functions.Function1) ((LoadHitchhikeUiModel) pair.getSecond()).getSuccessAction()).invoke(pair.getFirst());
    }
}
