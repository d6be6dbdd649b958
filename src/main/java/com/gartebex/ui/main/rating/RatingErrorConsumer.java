package com.gartebex.ui.main.rating;

import d.b.a.d.f_2;

public final class RatingErrorConsumer implements f_2 {

    public static final RatingErrorConsumer INSTANCE = new RatingErrorConsumer();

    @Override
    public final void accept(Object o) {
        // Any value that is not a Throwable makes this cast throw ClassCastException.
        Throwable t = (Throwable) o;
        j.a.a.a_4.c(t);
    }

    private RatingErrorConsumer() {}
}
