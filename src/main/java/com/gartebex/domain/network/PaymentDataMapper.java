/*
 * Converts a promo code activation result into an Amount holding the same amount value, as a
 * singleton RxJava mapping function. A null input throws a NullPointerException from the Kotlin
 * intrinsics check before any field is read.
 */
package com.gartebex.domain.network;

import com.gartebex.mapping.dto.PromoCodeActivationResult;
import com.gartebex.model.Amount;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentDataMapper implements io.reactivex.rxjava3.functions.Function<PromoCodeActivationResult, Amount> {
    public static final PaymentDataMapper INSTANCE = new PaymentDataMapper();

    private PaymentDataMapper() {
    }

    @Override
    public final Amount apply(PromoCodeActivationResult obj) {
        PromoCodeActivationResult promoCodeActivationResult = (PromoCodeActivationResult) obj;
        Intrinsics.checkNotNullExpressionValue(promoCodeActivationResult, "it");
        // Both checks reject null; the second is the receiver check of the extension-style
        // conversion.
        Intrinsics.checkNotNullParameter(promoCodeActivationResult, "<this>");
        return new Amount(promoCodeActivationResult.getAmount());
    }
}
