package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.OrderInfo;

import io.reactivex.rxjava3.functions.Function;

public final class TripMapperCopy implements Function {
    public static final TripMapperCopy INSTANCE = new TripMapperCopy();

    @Override
    public final Object apply(Object o) {
        OrderInfo orderInfo = (OrderInfo) o;
        return ModelMapper.toDomainRouteDetail(orderInfo);
    }

    private TripMapperCopy() {}
}
