package com.gartebex.ui.main.hitchhiking.editTicket;

import com.gartebex.model.LoadHitchhikeUiModel;

import kotlin.Pair;

public final class CallbackInvokingConsumer implements io.reactivex.rxjava3.functions.Consumer {
          /**
           * It holds no state, so one shared instance serves every caller.
           */
          public static final CallbackInvokingConsumer instance = new CallbackInvokingConsumer();

          // Passes the first value of the pair to the success action of the model in the second
          @Override
          public final void accept(Object value) {
                    // This throws ClassCastException unless the element is a Pair whose getSecond() is a
                    // LoadHitchhikeUiModel with a kotlin.jvm.functions.Function1 action.
                    Pair pair = (Pair) value;
                    ((kotlin.jvm.functions.Function1) ((LoadHitchhikeUiModel) pair.getSecond()).getSuccessAction()).invoke(pair.getFirst());
          }

          private CallbackInvokingConsumer() {
          }
}
