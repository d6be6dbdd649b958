/*
 * Maps each search model to a one-shot RxJava timer whose delay is chosen from the query's length.
 * The timer emits a single value once the delay has passed, and the presenter reference is kept
 * but not otherwise used.
 */
package com.gartebex.ui.main.hitchhiking.createTicket;

import com.gartebex.model.LoadHitchhikeUiModel;

import java.util.concurrent.TimeUnit;

public final class SearchDebounceFunction implements io.reactivex.rxjava3.functions.Function<LoadHitchhikeUiModel, io.reactivex.rxjava3.core.Observable<Long>> {
    public final HitchhikingCreateTicketPresenter presenter;

    public SearchDebounceFunction(HitchhikingCreateTicketPresenter hitchhikingCreateTicketPresenter) {
        this.presenter = hitchhikingCreateTicketPresenter;
    }

    // The delay before searching depends on the length of the query.
    @Override
    public final io.reactivex.rxjava3.core.Observable<Long> apply(LoadHitchhikeUiModel loadHitchhikeUiModel) {
        HitchhikingCreateTicketPresenter hitchhikingCreateTicketPresenter = this.presenter;
        // Worked cases: "" waits 200 ms, "ab" waits 1 s, and "a" or "abc" fall through to 300 ms.
        // A null query would throw here.
        if (loadHitchhikeUiModel.getQuery().length() == 0) {
            return io.reactivex.rxjava3.core.Observable.timer(200L, TimeUnit.MILLISECONDS);
        }
        if (loadHitchhikeUiModel.getQuery().length() == 2) {
            return io.reactivex.rxjava3.core.Observable.timer(1L, TimeUnit.SECONDS);
        }
        return io.reactivex.rxjava3.core.Observable.timer(300L, TimeUnit.MILLISECONDS);
    }
}
