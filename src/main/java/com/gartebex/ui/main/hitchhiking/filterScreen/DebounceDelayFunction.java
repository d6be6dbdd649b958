/*
 * Maps each filter model to a one-shot RxJava timer whose length is chosen from the query length.
 * Returning an Observable per item is the shape RxJava's debounce operator accepts: an item is
 * emitted only if no newer item arrives before its timer fires, so a longer timer waits longer for
 * typing to stop.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen;

import com.gartebex.model.LoadHitchhikeUiModel;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

public final class DebounceDelayFunction implements Function<LoadHitchhikeUiModel, Observable<Long>> {
    public final HitchhikingFilterPresenter presenter;

    public DebounceDelayFunction(HitchhikingFilterPresenter hitchhikingFilterPresenter) {
        this.presenter = hitchhikingFilterPresenter;
    }

    @Override
    public final Observable<Long> apply(LoadHitchhikeUiModel obj) {
        LoadHitchhikeUiModel loadHitchhikeUiModel = (LoadHitchhikeUiModel) obj;
        Observable<Long> timer;
        // The delay depends on the length of the query
        if (loadHitchhikeUiModel.getQuery().length() == 0) {
            timer = Observable.timer(200L, TimeUnit.MILLISECONDS);
            return timer;
        } else if (loadHitchhikeUiModel.getQuery().length() == 2) {
            timer = Observable.timer(1L, TimeUnit.SECONDS);
            return timer;
        } else {
            // Reached for length 1 and for lengths of 3 or more, so "a" and "abc" both wait 300
            // ms, "ab" waits 1 s and "" waits 200 ms.
            timer = Observable.timer(300L, TimeUnit.MILLISECONDS);
            return timer;
        }
    }
}
