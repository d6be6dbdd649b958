/*
 * Converts a list of hitchhike addresses into NamedValue objects built from each entry's id, name
 * and value. List order is kept.
 */
package com.gartebex.repository.impl;

import com.gartebex.mapping.dto.HitchhikeAddress;
import com.gartebex.model.NamedValue;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;

public final class HitchhikeAddressMapper implements Function {
    public static final HitchhikeAddressMapper INSTANCE = new HitchhikeAddressMapper();

    @Override
    public final Object apply(Object o) {
        // The input is cast to ArrayList rather than List, so any other List implementation fails
        // here with ClassCastException.
        ArrayList<HitchhikeAddress> hitchHikerAddresses = (ArrayList<HitchhikeAddress>) o;
        ArrayList<NamedValue> list = new ArrayList<>(hitchHikerAddresses.size());
        for (HitchhikeAddress address : hitchHikerAddresses) {
            list.add(new NamedValue(address.getId(), address.getName(), address.getValue()));
        }
        return list;
    }

    private HitchhikeAddressMapper() {}
}
