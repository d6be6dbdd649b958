/*
 * Converts a list of payment method DTOs into model payment methods, one element per input, in
 * order, for use as an RxJava mapping function. Each element goes through ModelMapper.toModel. A
 * null list throws at the intrinsics check, and an empty list maps to an empty list.
 */
package com.gartebex.domain.network;

import com.gartebex.mapping.ModelMapper;
import com.gartebex.mapping.dto.PaymentMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentMethodListMapper implements io.reactivex.rxjava3.functions.Function<List<PaymentMethod>, List<com.gartebex.mapping.PaymentMethod>> {
    public static final PaymentMethodListMapper INSTANCE = new PaymentMethodListMapper();

    private PaymentMethodListMapper() {
    }

    @Override
    public final List<com.gartebex.mapping.PaymentMethod> apply(List<PaymentMethod> obj) {
        Iterable iterable = (List) obj;
        Intrinsics.checkNotNullExpressionValue(iterable, "paymentMethodList");
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        // Elements are cast to the DTO type one by one, so a foreign element type fails here with
        // ClassCastException.
        for (Object paymentMethod : iterable) {
            arrayList.add(ModelMapper.toModel((PaymentMethod) paymentMethod));
        }
        return (List) arrayList;
    }
}
