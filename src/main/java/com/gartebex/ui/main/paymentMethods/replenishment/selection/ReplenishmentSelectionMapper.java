package com.gartebex.ui.main.paymentMethods.replenishment.selection;

import com.gartebex.mapping.OtherPaymentMethod;

import d.b.a.d.n;

import java.util.ArrayList;
import java.util.List;

public final class ReplenishmentSelectionMapper implements n {
    public static final ReplenishmentSelectionMapper INSTANCE = new ReplenishmentSelectionMapper();

    @Override
    public final Object apply(Object o) {
        // c() holds the list of payment methods and d() holds the personal account.
        kotlin.e_2 paymentMethodsPair = (kotlin.e_2) o;
        List paymentMethodsList = (List) paymentMethodsPair.c();
        OtherPaymentMethod personalAccount = (OtherPaymentMethod) paymentMethodsPair.d();
        // The result is a new list, so the input list is not changed. The input needs at least one
        // method, because add(1, ...) on an empty list throws IndexOutOfBoundsException. Example:
        // [A, B] becomes [A, account, B].
        ArrayList paymentMethods = new ArrayList<>();
        paymentMethods.addAll(paymentMethodsList);
        // The personal account is placed second, right after the first payment method
        paymentMethods.add(1, personalAccount);
        return paymentMethods;
    }

    private ReplenishmentSelectionMapper() {}
}
