/*
 * RxJava function that maps a list of transaction network models to BonusTransaction objects
 * through ModelMapper.toDtoSubscription, one result per input and in the same order.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusHistory;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.TransactionNetworkModel;
import com.gartebex.model.BonusTransaction;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class BonusHistoryItemsMapper implements io.reactivex.rxjava3.functions.Function {
    public static final BonusHistoryItemsMapper INSTANCE = new BonusHistoryItemsMapper();

    private BonusHistoryItemsMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        // The input must be an ArrayList, or the cast throws ClassCastException. An empty list
        // yields an empty result.
        Iterable<TransactionNetworkModel> transactions = (ArrayList<TransactionNetworkModel>) obj;
        ArrayList<BonusTransaction> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(transactions, 10));
        for (TransactionNetworkModel transaction : transactions) {
            list.add(ModelMapper.toDtoSubscription(transaction));
        }
        return list;
    }
}
