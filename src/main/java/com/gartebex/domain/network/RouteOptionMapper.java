package com.gartebex.domain.network;

import com.gartebex.mapping.AccountModels;
import com.gartebex.mapping.dto.PersonalAccount;

import kotlin.d0.g_2;
import kotlin.y.c.k;

public final class RouteOptionMapper implements d.b.a.d.n {
    public static final RouteOptionMapper INSTANCE = new RouteOptionMapper();

    private RouteOptionMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        PersonalAccount account = (PersonalAccount) obj;
        k.e(account, "it");
        k.f(account, "<this>");
        int id = account.getId();
        // Falls back to 12 when the value is not a number
        float value = 12.0f;
        if (g_2.S(account.getValue()) != null) {
            // A value of "7.5" becomes 7.5f.
            value = Float.parseFloat(account.getValue());
        }
        return new AccountModels.OtherPaymentMethod(0, 0, 0, 0, 0, 0, value, id, null, null, null, null, false, 7999);
    }
}
