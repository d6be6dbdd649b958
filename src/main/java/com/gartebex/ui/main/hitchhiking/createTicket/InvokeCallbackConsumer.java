package com.gartebex.ui.main.hitchhiking.createTicket;

import com.gartebex.model.LoadHitchhikeUiModel;

public final class InvokeCallbackConsumer implements d.b.a.d.f_2<kotlin.e_2<?, ?>> {
    public static final InvokeCallbackConsumer INSTANCE = new InvokeCallbackConsumer();

    private InvokeCallbackConsumer() {
    }

    /**
     * Casts d() to LoadHitchhikeUiModel and passes c() to its success action. Another type in d()
     * throws ClassCastException.
     */
    @Override
    public final void accept(kotlin.e_2<?, ?> pair) {
        ((kotlin.y.b.l) ((LoadHitchhikeUiModel) pair.d()).getSuccessAction()).invoke(pair.c());
    }
}
