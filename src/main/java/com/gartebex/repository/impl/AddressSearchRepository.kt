/*
 * Turns a stream of typed queries into address search results. search() builds one pipeline: each
 * query pushed by onQueryChanged goes through a PublishSubject, an unchanged query is dropped, a
 * 500 ms pause is awaited, and then the latest query replaces any request still in flight. Results
 * are delivered on the Android main thread through AddressSearchListener. getAddressList is
 * separate and maps geocoded addresses once. dispose() ends the subscriptions held in the
 * composite.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository
import com.gartebex.domain.Listener
import com.gartebex.mapping.dto.AddressNetworkModel
import com.gartebex.model.toUiModel
import com.gartebex.model.ClientAddress
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class AddressSearchRepository(private val generalDataSource: AppRepository) : Listener {

    companion object {
        // Queries shorter than two characters or blank give an empty result
        private fun queryAddresses(repository: AddressSearchRepository, addressQuery: String?): ObservableSource<List<AddressNetworkModel>> {
            val addresses: Observable<List<AddressNetworkModel>>
            if (!addressQuery.isNullOrBlank() && addressQuery.length >= 2) {
                addresses = repository.generalDataSource.searchAddresses(addressQuery).toObservable()
            } else {
                addresses = Observable.just(emptyList())
            }
            return addresses
        }
    }

    /**
     * This is null until search() subscribes and again after an error, so onQueryChanged silently
     * drops queries in those periods. While it is non-null, later search() calls return early.
     */
    private var searchSubject: PublishSubject<String>? = null
    private var disposables = CompositeDisposable()

    override fun dispose() {
        disposables.dispose()
    }

    override fun getAddressList(): Single<List<ClientAddress>> {
        val addresses = generalDataSource.getAddressByGeocode()
        val clientAddresses = addresses.map { list -> list.map { ClientAddress(it.toUiModel()) } }
        return clientAddresses
    }

    override fun search(onNewResult: (List<ClientAddress>) -> Unit, onError: (Throwable) -> Unit) {
        // Only one pipeline exists per repository. A second call keeps the first call's callbacks
        // and ignores the new ones.
        if (searchSubject != null) {
            return
        }
        val publishSubject = PublishSubject.create<String>()
        // The per-item timer in debounce means that if "a", "ab" and "abc" arrive within 500 ms of
        // each other, only "abc" is searched.
        val results = publishSubject
            .distinctUntilChanged()
            .debounce { Observable.timer(500, TimeUnit.MILLISECONDS) }
            .switchMap { query -> queryAddresses(this, query) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        results.subscribeBy(
                onError = {
                    searchSubject = null
                    onError(it)
                },
                onNext = AddressSearchListener(onNewResult)
            ).addTo(
            disposables
        )
        // The subject is published only after it has a subscriber, because a PublishSubject loses
        // any value pushed before subscription.
        this.searchSubject = publishSubject
    }

    override fun onQueryChanged(query: String) {
        val subject = searchSubject
        subject?.onNext(query)
    }
}
