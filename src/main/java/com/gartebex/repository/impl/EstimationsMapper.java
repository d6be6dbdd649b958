package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.EstimationResult;
import com.gartebex.model.EstimationsOrder;

import io.reactivex.rxjava3.functions.Function;

public final class EstimationsMapper implements Function<EstimationResult, EstimationsOrder> {
    public static final EstimationsMapper INSTANCE = new EstimationsMapper();

    @Override
    public final EstimationsOrder apply(EstimationResult o) {
        EstimationResult estimationsNetworkModel = (EstimationResult) o;
        return ModelMapper.toDomainTrip(estimationsNetworkModel);
    }

    private EstimationsMapper() {}
}
