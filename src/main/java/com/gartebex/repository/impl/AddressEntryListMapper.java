/*
 * Turns Room address rows into MyAddress objects, one per row and in input order. Each row keeps
 * its id and name. Its converted place, pickup point id and the door, flat and comment details are
 * packed into a ClientAddress.
 */
package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.room.MyAddressRoomModel;
import com.gartebex.model.ClientAddress;
import com.gartebex.model.MyAddress;

import io.reactivex.rxjava3.functions.Function;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class AddressEntryListMapper implements Function<List<? extends MyAddressRoomModel>, List<? extends MyAddress>> {
    public static final AddressEntryListMapper INSTANCE = new AddressEntryListMapper();

    private AddressEntryListMapper() {
    }

    @Override
    public final List<MyAddress> apply(List<? extends MyAddressRoomModel> myAddresses) {
        // The list is presized to the input's size.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(myAddresses, 10));
        for (MyAddressRoomModel myAddress : myAddresses) {
            arrayList.add(new MyAddress(myAddress.getId(), myAddress.getName(), new ClientAddress(ModelMapper.toDomainPlace(myAddress.getAddress()), myAddress.getPickupPointId(), new ClientAddress.AddressDetails(myAddress.getNumberFrontDoor(), myAddress.getNumberFlat(), myAddress.getComment()))));
        }
        return arrayList;
    }
}
