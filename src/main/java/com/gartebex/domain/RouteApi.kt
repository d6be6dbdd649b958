package com.gartebex.domain

import com.gartebex.mapping.db.MyAddressRoomModel
import com.gartebex.model.ClientAddress
import com.gartebex.model.MapRectangle
import com.gartebex.mapping.model.MyAddress
import com.gartebex.model.PickupPointInfo
import d.b.a.b.e_2
import d.b.a.b.y

interface RouteApi {
    fun getRoutes(): y<List<MyAddress>>
    fun saveRoute(route: MyAddress): e_2
    fun getSavedAddresses(): y<List<ClientAddress>>
    /**
     * Takes the database model directly, unlike saveRoute, which takes MyAddress.
     */
    fun saveProfile(profile: MyAddressRoomModel): e_2
    fun deleteRoute(routeId: Long): e_2
    /**
     * The rectangle is the only input; no paging parameter exists.
     */
    fun getPlaces(rectangle: MapRectangle): y<List<PickupPointInfo>>
}
