/*
 * Maps a list of MyAddress network items through ModelMapper.toTripSummary, one result per item
 * and in the same order. The result list is typed Object, so it holds whatever that method
 * returns.
 */
package com.gartebex.repository.impl;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.MyAddress;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class HistoryMapper implements Function {
    public static final HistoryMapper INSTANCE = new HistoryMapper();

    @Override
    public final Object apply(Object o) {
        List<MyAddress> historyNetworkModelList = (List<MyAddress>) o;
        ArrayList<Object> list = new ArrayList<>(historyNetworkModelList.size());
        for (MyAddress item : historyNetworkModelList) {
            list.add(ModelMapper.toTripSummary(item));
        }
        return list;
    }

    private HistoryMapper() {}
}
