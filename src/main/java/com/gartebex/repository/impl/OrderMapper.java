package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.AddressNetworkModel;
import com.gartebex.mapping.dto.FinishedOrderInfo;
import com.gartebex.mapping.dto.PriceItemNetworkModel;
import com.gartebex.model.ClientAddress;
import com.gartebex.model.PriceItem;
import com.gartebex.model.RideReceipt;

import io.reactivex.rxjava3.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class OrderMapper implements Function {
    public static final OrderMapper INSTANCE = new OrderMapper();

    @Override
    public final Object apply(Object o) {
        FinishedOrderInfo order = (FinishedOrderInfo) o;
        String completionDate = order.getCompletionDate();
        List<AddressNetworkModel> route = order.getRoute();
        // The route must be non-null because its size is read before the loop. An empty route
        // gives an empty stop list.
        ArrayList<ClientAddress> stops = new ArrayList<>(route.size());
        for (AddressNetworkModel address : route) {
            stops.add(ModelMapper.toDomainStop(address));
        }
        String note = order.getNote();
        List<PriceItemNetworkModel> check = order.getCheck();
        // The same rule holds for the check: null fails, and empty gives no price items.
        ArrayList<PriceItem> priceItems = new ArrayList<>(check.size());
        for (PriceItemNetworkModel item : check) {
            priceItems.add(new PriceItem(item.getName(), item.getPrice()));
        }
        // Totals are passed through untouched. Nothing here recomputes them from the price items.
        BigDecimal total = order.getTotal();
        BigDecimal usedBonuses = order.getUsedBonuses();
        BigDecimal toPay = order.getToPay();
        return new RideReceipt(completionDate, stops, note, priceItems, total, usedBonuses, toPay);
    }

    private OrderMapper() {}
}
