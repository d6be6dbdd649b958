package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.AddressDto;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

/**
 * Maps only the first nearest address to a place; any later entries are ignored.
 */
public final class NearestAddressMapper implements Function {
    public static final NearestAddressMapper INSTANCE = new NearestAddressMapper();

    @Override
    public final Object apply(Object o) {
        List<AddressDto> nearestAddresses = (List<AddressDto>) o;
        // first element; throws NoSuchElementException on an empty list
        return ModelMapper.toDomainPlace(nearestAddresses.iterator().next());
    }

    private NearestAddressMapper() {}
}
