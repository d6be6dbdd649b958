/*
 * Logs each error it receives through Timber at error level; a value that is not a Throwable makes
 * the cast throw ClassCastException.
 */
package com.gartebex.ui.main.hitchhiking.editTicket;

public final class ErrorLogConsumer implements io.reactivex.rxjava3.functions.Consumer {
          public static final ErrorLogConsumer instance = new ErrorLogConsumer();

          @Override
          public final void accept(Object value) {
                    Throwable error = (Throwable) value;
                    timber.log.Timber.e(error);
          }

          private ErrorLogConsumer() {
          }
}
