package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.OrderInfo;

import io.reactivex.rxjava3.functions.Function;

/**
 * Stateless; converts an OrderInfo to its route detail through ModelMapper.
 */
public final class TripMapper implements Function {
    public static final TripMapper INSTANCE = new TripMapper();

    @Override
    public final Object apply(Object o) {
        OrderInfo orderInfo = (OrderInfo) o;
        return ModelMapper.toDomainRouteDetail(orderInfo);
    }

    private TripMapper() {}
}
