package com.gartebex.domain.network;

import com.gartebex.mapping.ModelMappers;
import com.gartebex.mapping.dto.PaymentMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.u.d_2;
import kotlin.y.c.k;

public final class PaymentMethodListMapper implements d.b.a.d.n {
    public static final PaymentMethodListMapper INSTANCE = new PaymentMethodListMapper();

    private PaymentMethodListMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        Iterable iterable = (List) obj;
        k.e(iterable, "paymentMethodList");
        Collection arrayList = new ArrayList(d_2.c(iterable, 10));
        for (Object paymentMethod : iterable) {
            arrayList.add(ModelMappers.toModel((PaymentMethod) paymentMethod));
        }
        return (List) arrayList;
    }
}
