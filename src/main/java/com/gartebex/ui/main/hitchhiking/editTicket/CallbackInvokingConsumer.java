package com.gartebex.ui.main.hitchhiking.editTicket;

import com.gartebex.model.LoadHitchhikeUiModel;

import kotlin.e_2;

public final class CallbackInvokingConsumer implements d.b.a.d.f_2 {
          /**
           * It holds no state, so one shared instance serves every caller.
           */
          public static final CallbackInvokingConsumer instance = new CallbackInvokingConsumer();

          // Passes the first value of the pair to the success action of the model in the second
          @Override
          public final void accept(Object value) {
                    // This throws ClassCastException unless the element is an e_2 whose d() is a
                    // LoadHitchhikeUiModel with a kotlin.y.b.l action.
                    e_2 pair = (e_2) value;
                    ((kotlin.y.b.l) ((LoadHitchhikeUiModel) pair.d()).getSuccessAction()).invoke(pair.c());
          }

          private CallbackInvokingConsumer() {
          }
}
