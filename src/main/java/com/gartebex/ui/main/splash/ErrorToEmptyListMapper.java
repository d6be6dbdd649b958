package com.gartebex.ui.main.splash;

/**
 * Every Throwable maps to the same fixed value, and the error itself is discarded.
 */
public final class ErrorToEmptyListMapper implements d.b.a.d.n {
    public static final ErrorToEmptyListMapper INSTANCE = new ErrorToEmptyListMapper();

    @Override
    public Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        return kotlin.u.j_2.a_4;
    }

    private ErrorToEmptyListMapper() {
    }
}
