/*
 * Turns each LoadHitchhikeUiModel into an RxJava timer Observable that emits once after a delay
 * chosen from the model's query, the shape an operator like debounce expects as its per-item
 * selector.
 */
package com.gartebex.ui.main.hitchhiking.editTicket;

import com.gartebex.model.LoadHitchhikeUiModel;

import java.util.concurrent.TimeUnit;

public final class DestinationSearchDebounceFunction implements io.reactivex.rxjava3.functions.Function<LoadHitchhikeUiModel, io.reactivex.rxjava3.core.Observable<Long>> {
          public final HitchhikingEditTicketPresenter presenter;

          // Debounce delay depends on the query length: empty, two characters, or anything else
          @Override
          public final io.reactivex.rxjava3.core.Observable<Long> apply(LoadHitchhikeUiModel value) {
                    LoadHitchhikeUiModel model = (LoadHitchhikeUiModel) value;
                    io.reactivex.rxjava3.core.Observable<Long> timer;
                    // getQuery() must be non-null, since length() is called on it. For example, ""
                    // waits 200 ms, "ab" waits 1 s, and "a" or "abc" fall through to 300 ms.
                    if (model.getQuery().length() == 0) {
                              timer = io.reactivex.rxjava3.core.Observable.timer(200L, TimeUnit.MILLISECONDS);
                    } else if (model.getQuery().length() == 2) {
                              timer = io.reactivex.rxjava3.core.Observable.timer(1L, TimeUnit.SECONDS);
                    } else {
                              timer = io.reactivex.rxjava3.core.Observable.timer(300L, TimeUnit.MILLISECONDS);
                    }

                    return timer;
          }

          public DestinationSearchDebounceFunction(HitchhikingEditTicketPresenter presenter) {
                    this.presenter = presenter;
          }
}
