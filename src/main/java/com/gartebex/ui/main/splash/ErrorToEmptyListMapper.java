package com.gartebex.ui.main.splash;

/**
 * Every Throwable maps to the same fixed value, and the error itself is discarded.
 */
public final class ErrorToEmptyListMapper implements io.reactivex.rxjava3.functions.Function {
    public static final ErrorToEmptyListMapper INSTANCE = new ErrorToEmptyListMapper();

    @Override
    public Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        return kotlin.collections.CollectionsKt.emptyList();
    }

    private ErrorToEmptyListMapper() {
    }
}
