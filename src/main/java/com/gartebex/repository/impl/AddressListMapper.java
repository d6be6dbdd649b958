package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.AddressDto;
import com.gartebex.model.ClientAddress;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class AddressListMapper implements Function {
    public static final AddressListMapper INSTANCE = new AddressListMapper();

    @Override
    public final Object apply(Object o) {
        List<AddressDto> addressesForOrder = (List<AddressDto>) o;
        ArrayList<ClientAddress> list = new ArrayList<>(addressesForOrder.size());
        for (AddressDto address : addressesForOrder) {
            // The second constructor argument is left null, and each address gets its own fresh
            // AddressDetails.
            list.add(new ClientAddress(ModelMapper.toDomainPlace(address), null, new ClientAddress.AddressDetails()));
        }
        return list;
    }

    private AddressListMapper() {}
}
