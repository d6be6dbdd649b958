/*
 * Converts the network list of saved client addresses into ClientAddress objects for an RxJava
 * chain, one per entry and in list order. An empty input gives an empty list.
 */
package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.AddressNetworkModel;
import com.gartebex.model.ClientAddress;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class ClientAddressMapper implements Function {
    public static final ClientAddressMapper INSTANCE = new ClientAddressMapper();

    @Override
    public final Object apply(Object o) {
        List<AddressNetworkModel> clientAddressList = (List<AddressNetworkModel>) o;
        ArrayList<ClientAddress> list = new ArrayList<>(clientAddressList.size());
        for (AddressNetworkModel address : clientAddressList) {
            list.add(new ClientAddress(ModelMapper.toDomainPlace(address.getAddress()), null, new ClientAddress.AddressDetails()));
        }
        return list;
    }

    private ClientAddressMapper() {}
}
