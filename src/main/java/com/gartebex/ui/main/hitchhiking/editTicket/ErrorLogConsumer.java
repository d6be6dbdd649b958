package com.gartebex.ui.main.hitchhiking.editTicket;

public final class ErrorLogConsumer implements d.b.a.d.f_2 {
          /**
           * It holds no state, so one shared instance is reused.
           */
          public static final ErrorLogConsumer instance = new ErrorLogConsumer();

          @Override
          public final void accept(Object value) {
                    // Anything other than a Throwable fails here with ClassCastException.
                    Throwable error = (Throwable) value;
                    j.a.a.a_4.c(error);
          }

          private ErrorLogConsumer() {
          }
}
