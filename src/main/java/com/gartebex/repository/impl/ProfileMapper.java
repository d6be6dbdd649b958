/*
 * Wraps the timestamp of a hitchhike order result in a Timestamp model. No other part of the
 * result is kept.
 */
package com.gartebex.repository.impl;

import com.gartebex.mapping.dto.HitchhikeOrderResult;
import com.gartebex.model.Timestamp;

import io.reactivex.rxjava3.functions.Function;

public final class ProfileMapper implements Function {
    public static final ProfileMapper INSTANCE = new ProfileMapper();

    @Override
    public final Object apply(Object o) {
        HitchhikeOrderResult result = (HitchhikeOrderResult) o;
        return new Timestamp(result.getTimestamp());
    }

    private ProfileMapper() {}
}
