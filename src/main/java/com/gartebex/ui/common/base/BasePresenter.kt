/*
 * Gives presenters one set of helpers for running Rx work. The Single and Completable helpers
 * subscribe on the io scheduler, deliver on the main thread, call enable when the stream ends,
 * and, except subscribeDisposable, add the subscription to compositeDisposable, which onDestroy
 * disposes. The many other method names are aliases that forward to subscribe,
 * subscribeCompletable or subscribeEvent. The event helpers observe an EventBus stream on the main
 * thread and only log its errors.
 */
package com.gartebex.ui.common.base

import com.gartebex.countdown.enable
import com.gartebex.eventbus.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import moxy.MvpPresenter
import moxy.MvpView

/**
 * Requests run on io and report on the main thread; clicks stay throttled while one is in flight.
 * Every subscription is disposed with the presenter.
 */
abstract class BasePresenter<V : MvpView> : MvpPresenter<V>() {

    /**
     * Holds every subscription the helpers add. Once it is disposed, RxJava disposes anything
     * added later at once, so a call made after onDestroy never delivers.
     */
    val compositeDisposable = CompositeDisposable()

    /**
     * Returns the same instance as the property; disposables() below returns it too.
     */
    fun compositeDisposable() = compositeDisposable

    fun disposables() = compositeDisposable

    /**
     * doFinally calls enable after success or error on the main thread, or on dispose on the
     * thread that disposes.
     */
    private fun <T> Single<T>.schedule() = subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .doFinally(::enable)

    /**
     * The subscription is returned without being added to compositeDisposable, so the caller owns
     * it and must dispose it. ResetConsumer runs on the subscribing thread before the io work
     * starts, because doOnSubscribe sits below subscribeOn.
     */
    fun <T> subscribeDisposable(single: Single<T>, onSuccess: (T) -> Unit, onError: ((Throwable) -> Unit)? = null): Disposable =
        single.schedule().doOnSubscribe(ResetConsumer.INSTANCE)
            .subscribe(CallbackConsumer<T>(onSuccess), ThrowableCallbackConsumer(onError))

    /**
     * This is the tracked Single path: the subscription is cut off when the presenter is
     * destroyed.
     */
    fun <T> subscribe(single: Single<T>, onSuccess: (T) -> Unit, onError: ((Throwable) -> Unit)? = null) {
        compositeDisposable.add(subscribeDisposable(single, onSuccess, onError))
    }

    /**
     * Uses the same scheduling as subscribe, but runs RefreshConsumer at subscribe time and
     * delivers through FunctionConsumer and ThrowableConsumer.
     */
    fun <T> subscribeSingle(single: Single<T>, onSuccess: (T) -> Unit, onError: ((Throwable) -> Unit)? = null) {
        compositeDisposable.add(single.schedule().doOnSubscribe(RefreshConsumer.INSTANCE)
            .subscribe(FunctionConsumer<T>(onSuccess), ThrowableConsumer(onError)))
    }

    fun subscribeCompletable(completable: Completable, onComplete: () -> Unit, onError: ((Throwable) -> Unit)? = null) {
        // Builds the Completable form of schedule inline: io, then main thread, then enable on
        // finish, with ReloadConsumer run at subscribe time.
        compositeDisposable.add(completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doFinally(::enable).doOnSubscribe(ReloadConsumer.INSTANCE)
            .subscribe(ActionRunnable(onComplete), ThrowableHandlerConsumer(onError)))
    }

    /**
     * This overload lets callers pass a Completable to subscribe; it forwards the arguments
     * unchanged.
     */
    fun subscribe(completable: Completable, onComplete: () -> Unit, onError: ((Throwable) -> Unit)? = null) =
        subscribeCompletable(completable, onComplete, onError)

    /**
     * execute, executeWithResult, subscribeRequest and subscribeSafely each forward their
     * arguments as they are, so they share the scheduling, the enable call and the disposal of the
     * helpers they reach.
     */
    fun <T> execute(single: Single<T>, onSuccess: (T) -> Unit, onError: ((Throwable) -> Unit)? = null) =
        subscribe(single, onSuccess, onError)

    fun execute(completable: Completable, onComplete: () -> Unit, onError: ((Throwable) -> Unit)? = null) =
        subscribeCompletable(completable, onComplete, onError)

    fun <T> executeWithResult(single: Single<T>, onSuccess: (T) -> Unit, onError: ((Throwable) -> Unit)? = null) =
        subscribe(single, onSuccess, onError)

    fun <T> subscribeRequest(single: Single<T>, onSuccess: (T) -> Unit, onError: ((Throwable) -> Unit)? = null) =
        subscribe(single, onSuccess, onError)

    fun subscribeRequest(completable: Completable, onComplete: () -> Unit, onError: ((Throwable) -> Unit)? = null) =
        subscribeCompletable(completable, onComplete, onError)

    fun <T> subscribeSafely(single: Single<T>, onSuccess: (T) -> Unit, onError: ((Throwable) -> Unit)? = null) =
        subscribe(single, onSuccess, onError)

    fun subscribeSafely(completable: Completable, onComplete: () -> Unit, onError: ((Throwable) -> Unit)? = null) =
        subscribeCompletable(completable, onComplete, onError)

    /** Events of [type] posted on [bus] reach [onEvent] on the main thread; errors are only logged. */
    fun <T> subscribeEvent(bus: EventBus, type: Class<T>, onEvent: (T) -> Unit) {
        // The bus stream is not moved to io; only delivery switches to the main thread. The
        // unchecked cast relies on observeEvents(type) emitting only T. After an error the
        // subscription ends, so later events are missed.
        compositeDisposable.add(bus.observeEvents(type).observeOn(AndroidSchedulers.mainThread())
            .subscribe(ActionConsumer(onEvent as (Any?) -> Unit), ThrowableLogger.INSTANCE))
    }

    /**
     * This is the reified form: subscribeEvent<Foo>(bus) { } passes Foo::class.java.
     */
    inline fun <reified T> subscribeEvent(bus: EventBus, noinline onEvent: (T) -> Unit) =
        subscribeEvent(bus, T::class.java, onEvent)

    /**
     * subscribeToEvent, subscribeToEvents and subscribeEvents all forward unchanged to
     * subscribeEvent.
     */
    fun <T> subscribeToEvent(bus: EventBus, type: Class<T>, onEvent: (T) -> Unit) = subscribeEvent(bus, type, onEvent)

    fun <T> subscribeToEvents(bus: EventBus, type: Class<T>, onEvent: (T) -> Unit) = subscribeEvent(bus, type, onEvent)

    fun <T> subscribeEvents(bus: EventBus, type: Class<T>, onEvent: (T) -> Unit) = subscribeEvent(bus, type, onEvent)

    override fun onDestroy() {
        // Disposing first stops all callbacks before super.onDestroy runs.
        compositeDisposable.dispose()
        super.onDestroy()
    }
}
