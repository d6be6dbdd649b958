package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.PickupPoint;
import com.gartebex.mapping.dto.RawMoney;
import com.gartebex.model.ClientAddress;
import com.gartebex.model.PickupPointInfo;
import com.gartebex.model.PointDiscount;

import io.reactivex.rxjava3.functions.Function;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class LineItemListMapper implements Function<List<? extends PickupPoint>, List<? extends PickupPointInfo>> {
    public static final LineItemListMapper INSTANCE = new LineItemListMapper();

    private LineItemListMapper() {
    }

    @Override
    public final List<PickupPointInfo> apply(List<? extends PickupPoint> it) {
        // The list is presized to the input's size.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(it, 10));
        for (PickupPoint pickupPoint : it) {
            ClientAddress stop = ModelMapper.toDomainStop(pickupPoint.getStop());
            RawMoney discount = pickupPoint.getDiscount();
            PointDiscount pointDiscount;
            // A missing discount stays null in the result rather than becoming an empty
            // PointDiscount, so readers of PickupPointInfo must handle null.
            if (discount == null) {
                pointDiscount = null;
            } else {
                pointDiscount = new PointDiscount(discount.getAmount(), discount.getColor());
            }
            arrayList.add(new PickupPointInfo(stop, pointDiscount, pickupPoint.getTitle()));
        }
        return arrayList;
    }
}
