/*
 * A caller registers callbacks with search and feeds text through onQueryChanged, while
 * getAddressList delivers one list through a Single instead.
 */
package com.gartebex.domain

import com.gartebex.model.ClientAddress
import io.reactivex.rxjava3.core.Single

/**
 * Address search by text (AddressSearchRepository).
 */
interface Listener {
    fun dispose()
    fun getAddressList(): Single<List<ClientAddress>>
    fun search(onNewResult: (List<ClientAddress>) -> Unit, onError: (Throwable) -> Unit)
    fun onQueryChanged(query: String)
}
