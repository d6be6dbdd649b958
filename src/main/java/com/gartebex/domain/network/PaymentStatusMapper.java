/*
 * Reduces first-screen info to a BooleanFlag wrapping its flag, as a stateless singleton RxJava
 * function. Passing null fails at the intrinsics checks with a NullPointerException.
 */
package com.gartebex.domain.network;

import com.gartebex.mapping.dto.FirstScreenInfo;
import com.gartebex.model.BooleanFlag;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentStatusMapper implements io.reactivex.rxjava3.functions.Function<FirstScreenInfo, BooleanFlag> {
    public static final PaymentStatusMapper INSTANCE = new PaymentStatusMapper();

    private PaymentStatusMapper() {
    }

    @Override
    public final BooleanFlag apply(FirstScreenInfo obj) {
        FirstScreenInfo firstScreenInfo = (FirstScreenInfo) obj;
        Intrinsics.checkNotNullExpressionValue(firstScreenInfo, "it");
        Intrinsics.checkNotNullParameter(firstScreenInfo, "<this>");
        return new BooleanFlag(firstScreenInfo.getFlag());
    }
}
