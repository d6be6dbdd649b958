/*
 * Maps any throwable to an empty ShortOrderInfo list, discarding the error without logging it; one
 * shared INSTANCE serves because it keeps no state.
 */
package com.gartebex.ui.main.splash;

import com.gartebex.model.ShortOrderInfo;

public final class ErrorToEmptyListMapper implements io.reactivex.rxjava3.functions.Function<Throwable, java.util.List<ShortOrderInfo>> {
    public static final ErrorToEmptyListMapper INSTANCE = new ErrorToEmptyListMapper();

    @Override
    public java.util.List<ShortOrderInfo> apply(Throwable obj) {
        Throwable th = (Throwable) obj;
        return kotlin.collections.CollectionsKt.emptyList();
    }

    private ErrorToEmptyListMapper() {
    }
}
