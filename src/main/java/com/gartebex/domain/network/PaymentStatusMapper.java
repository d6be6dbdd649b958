package com.gartebex.domain.network;

import com.gartebex.mapping.dto.FirstScreenInfo;
import com.gartebex.model.BooleanFlag;

import kotlin.y.c.k;

public final class PaymentStatusMapper implements d.b.a.d.n {
    public static final PaymentStatusMapper INSTANCE = new PaymentStatusMapper();

    private PaymentStatusMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        FirstScreenInfo firstScreenInfo = (FirstScreenInfo) obj;
        k.e(firstScreenInfo, "it");
        k.f(firstScreenInfo, "<this>");
        return new BooleanFlag(firstScreenInfo.getFlag());
    }
}
