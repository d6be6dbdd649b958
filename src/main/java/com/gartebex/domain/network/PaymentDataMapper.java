package com.gartebex.domain.network;

import com.gartebex.mapping.dto.PromoCodeActivationResult;
import com.gartebex.model.Amount;

import kotlin.y.c.k;

public final class PaymentDataMapper implements d.b.a.d.n {
    public static final PaymentDataMapper INSTANCE = new PaymentDataMapper();

    private PaymentDataMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        PromoCodeActivationResult promoCodeActivationResult = (PromoCodeActivationResult) obj;
        k.e(promoCodeActivationResult, "it");
        k.f(promoCodeActivationResult, "<this>");
        return new Amount(promoCodeActivationResult.getAmount());
    }
}
