/*
 * Error consumer for an RxJava chain that clears the owning order repository's cache when the
 * error is an HTTP 400 response. Every other error passes through without any action here.
 */
package com.gartebex.repository.impl;

import io.reactivex.rxjava3.functions.Consumer;

import retrofit2.HttpException;

public final class BadRequestHandler implements Consumer {
    public final OrderRepositoryImpl owner;

    @Override
    public final void accept(Object o) {
        Throwable error = (Throwable) o;
        if (error instanceof HttpException && ((HttpException) error).code() == 400) {
            owner.clearOrderCache();
        }
    }

    public BadRequestHandler(OrderRepositoryImpl owner) {
        this.owner = owner;
    }
}
