package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.ServiceInfo;

import io.reactivex.rxjava3.functions.Function;

public final class ResponseMapper implements Function {
    public static final ResponseMapper INSTANCE = new ResponseMapper();

    @Override
    public final Object apply(Object o) {
        ServiceInfo serviceInfo = (ServiceInfo) o;
        return ModelMapper.toDomainTripState(serviceInfo);
    }

    private ResponseMapper() {}
}
