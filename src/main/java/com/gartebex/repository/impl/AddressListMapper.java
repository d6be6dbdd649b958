package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.model.Address2;
import com.gartebex.model.ClientAddress;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class AddressListMapper implements Function {
    public static final AddressListMapper INSTANCE = new AddressListMapper();

    @Override
    public final Object apply(Object o) {
        List<Address2> addressesForOrder = (List<Address2>) o;
        ArrayList<ClientAddress> list = new ArrayList<>(addressesForOrder.size());
        for (Address2 address : addressesForOrder) {
            // Each address becomes a ClientAddress with both middle fields null and 6 as the last
            // argument; order is kept.
            list.add(new ClientAddress(ModelMapper.toPlace(address), null, null, 6));
        }
        return list;
    }

    private AddressListMapper() {}
}
