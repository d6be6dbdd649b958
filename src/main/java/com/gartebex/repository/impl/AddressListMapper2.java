package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.room.MyAddressRoomModel;
import com.gartebex.model.Address2;
import com.gartebex.model.ClientAddress;

import io.reactivex.rxjava3.functions.Function;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class AddressListMapper2 implements Function<List<? extends MyAddressRoomModel>, List<? extends ClientAddress>> {
    public static final AddressListMapper2 INSTANCE = new AddressListMapper2();

    private AddressListMapper2() {
    }

    @Override
    public final List<ClientAddress> apply(List<? extends MyAddressRoomModel> myAddresses) {
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(myAddresses, 10));
        for (MyAddressRoomModel myAddress : myAddresses) {
            String comment = myAddress.getComment();
            String entrance = myAddress.getNumberFrontDoor();
            String flat = myAddress.getNumberFlat();
            ClientAddress.AddressDetails addr2 = new ClientAddress.AddressDetails(entrance, flat, comment);
            Address2 address2 = ModelMapper.toDomainPlace(myAddress.getAddress());
            // Only a non-empty name becomes an alias: a row named "Home" adds alias Home to the
            // place, while "" adds nothing.
            if ((myAddress.getName().length() > 0 ? 1 : 0) != 0) {
                address2.addAlias(myAddress.getName());
            }
            // The pickup point id is always null here, even when the row has one.
            arrayList.add(new ClientAddress(address2, null, addr2));
        }
        return arrayList;
    }
}
