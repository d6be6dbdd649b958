package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.EstimationResult;

import io.reactivex.rxjava3.functions.Function;

public final class EstimationsMapper implements Function {
    public static final EstimationsMapper INSTANCE = new EstimationsMapper();

    @Override
    public final Object apply(Object o) {
        EstimationResult estimationsNetworkModel = (EstimationResult) o;
        return ModelMapper.toDomainTrip(estimationsNetworkModel);
    }

    private EstimationsMapper() {}
}
