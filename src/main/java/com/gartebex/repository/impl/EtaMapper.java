/*
 * Derives a whole-minute ETA from the first estimation in an EstimationsOrder and wraps it in a
 * Single.
 */
package com.gartebex.repository.impl;

import com.gartebex.model.EstimationOrder;
import com.gartebex.model.EstimationsOrder;

import io.reactivex.rxjava3.functions.Function;

public final class EtaMapper implements Function<EstimationsOrder, io.reactivex.rxjava3.core.Single<Integer>> {
    public final RouteEstimateRepository owner;

    @Override
    public final io.reactivex.rxjava3.core.Single<Integer> apply(EstimationsOrder o) {
        EstimationsOrder estimations = (EstimationsOrder) o;
        // get(0) needs at least one estimation, and only that first one is read. The submission
        // time is divided by 60 below to give minutes.
        Long submissionTime = ((EstimationOrder) estimations.getEstimationOrder().get(0)).getSubmissionTime();
        Integer minutes;
        if (submissionTime == null) {
            minutes = null;
        } else {
            // Integer division truncates, so 150 gives 2 and 59 gives 0, which is then raised to
            // 1.
            minutes = (int) (submissionTime / 60);
        }
        // unknown time gives -1, less than a minute counts as one minute
        return io.reactivex.rxjava3.core.Single.just(minutes == null ? -1 : minutes.intValue() == 0 ? 1 : minutes.intValue());
    }

    public EtaMapper(RouteEstimateRepository owner) {
        this.owner = owner;
    }
}
