package com.gartebex.ui.main.paymentMethods.replenishment.selection;

import com.gartebex.mapping.OtherPaymentMethod;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class ReplenishmentSelectionMapper implements Function {
    public static final ReplenishmentSelectionMapper INSTANCE = new ReplenishmentSelectionMapper();

    @Override
    public final Object apply(Object o) {
        // c() holds the list of payment methods and d() holds the personal account.
        kotlin.Pair paymentMethodsPair = (kotlin.Pair) o;
        List paymentMethodsList = (List) paymentMethodsPair.getFirst();
        OtherPaymentMethod personalAccount = (OtherPaymentMethod) paymentMethodsPair.getSecond();
        // The result is a new list, so the input list is not changed. An empty input gives just the
        // personal account, so the empty state can be shown. Example:
        // [A, B] becomes [A, account, B].
        ArrayList paymentMethods = new ArrayList<>();
        paymentMethods.addAll(paymentMethodsList);
        // The personal account is placed second, right after the first payment method
        paymentMethods.add(Math.min(1, paymentMethods.size()), personalAccount);
        return paymentMethods;
    }

    private ReplenishmentSelectionMapper() {}
}
