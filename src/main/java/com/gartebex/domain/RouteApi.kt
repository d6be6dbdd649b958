/*
 * Declares storage for routes and addresses: listing, saving and deleting routes, saving a
 * Room-model profile, and fetching pickup points inside a map rectangle.
 */
package com.gartebex.domain

import com.gartebex.mapping.room.MyAddressRoomModel
import com.gartebex.model.ClientAddress
import com.gartebex.model.MapRectangle
import com.gartebex.model.MyAddress
import com.gartebex.model.PickupPointInfo
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface RouteApi {
    /**
     * This MyAddress is the model type, not the mapping.dto class of the same name that
     * ActiveOrderApi uses.
     */
    fun getRoutes(): Single<List<MyAddress>>
    fun saveRoute(route: MyAddress): Completable
    fun getSavedAddresses(): Single<List<ClientAddress>>
    fun saveProfile(profile: MyAddressRoomModel): Completable
    fun deleteRoute(routeId: Long): Completable
    fun getPlaces(rectangle: MapRectangle): Single<List<PickupPointInfo>>
}
