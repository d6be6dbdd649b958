/*
 * Converts a list of MyAddress records into ShortOrderInfo summaries, one per record and in the
 * same order, via ModelMapper.toTripSummary.
 */
package com.gartebex.ui.main.splash;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.MyAddress;
import com.gartebex.model.ShortOrderInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class OrdersListMapper implements io.reactivex.rxjava3.functions.Function<List<MyAddress>, List<ShortOrderInfo>> {
    public static final OrdersListMapper INSTANCE = new OrdersListMapper();

    @Override
    public List<ShortOrderInfo> apply(List<MyAddress> obj) {
        List list = (List) obj;
        // A List is a Collection, so the capacity is the input size and the default of 10 never
        // applies. Three addresses give capacity 3 and three summaries; an empty input gives an
        // empty list.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator it = list.iterator();
        while (it.hasNext()) {
            arrayList.add(ModelMapper.toTripSummary((MyAddress) it.next()));
        }
        return arrayList;
    }

    private OrdersListMapper() {
    }
}
