package com.gartebex.domain.network;

import com.gartebex.mapping.OtherPaymentMethod;
import com.gartebex.mapping.dto.PersonalAccount;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Builds an OtherPaymentMethod from a personal account, taking the account id and a numeric value
 * parsed from the account's value string. It is used as a singleton RxJava mapping function and
 * keeps no state.
 */
public final class RouteOptionMapper implements io.reactivex.rxjava3.functions.Function<PersonalAccount, OtherPaymentMethod> {
    public static final RouteOptionMapper INSTANCE = new RouteOptionMapper();

    private RouteOptionMapper() {
    }

    @Override
    public final OtherPaymentMethod apply(PersonalAccount obj) {
        PersonalAccount account = (PersonalAccount) obj;
        Intrinsics.checkNotNullExpressionValue(account, "it");
        Intrinsics.checkNotNullParameter(account, "<this>");
        int id = account.getId();
        // Falls back to 12 when the value is not a number
        float value = 12.0f;
        // The string is parsed only after toFloatOrNull confirms it is numeric, so parseFloat does
        // not throw here; "15.5" gives 15.5f, while "abc" keeps the default.
        if (StringsKt.toFloatOrNull(account.getValue()) != null) {
            value = Float.parseFloat(account.getValue());
        }
        // The int id is widened to long, and the other two arguments are always 0 and null.
        return new OtherPaymentMethod(value, 0, (long) id, null);
    }
}
