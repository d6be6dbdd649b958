package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.model.Address2;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

/**
 * Maps only the first nearest address to a place; any later entries are ignored.
 */
public final class NearestAddressMapper implements Function {
    public static final NearestAddressMapper INSTANCE = new NearestAddressMapper();

    @Override
    public final Object apply(Object o) {
        List<Address2> nearestAddresses = (List<Address2>) o;
        // first element; throws NoSuchElementException on an empty list
        return ModelMapper.toPlace(nearestAddresses.iterator().next());
    }

    private NearestAddressMapper() {}
}
