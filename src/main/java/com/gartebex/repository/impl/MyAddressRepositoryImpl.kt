/*
 * Implements RouteApi over AppRepository's saved-address storage. Reads go through getMyAddresses
 * and one of three list mappers, depending on the model the caller needs. Writes insert or delete
 * MyAddressRoomModel rows, either as given or built from a MyAddress.
 */
package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository
import com.gartebex.domain.RouteApi
import com.gartebex.model.ClientAddress
import com.gartebex.model.MapRectangle
import com.gartebex.model.MyAddress
import com.gartebex.model.PickupPointInfo
import com.gartebex.mapping.room.MyAddressRoomModel
import com.gartebex.mapping.toDtoPlace
import io.reactivex.rxjava3.core.Completable

class MyAddressRepositoryImpl(
    private val dataSource: AppRepository,
) : RouteApi {

    /**
     * Uses the same source as getRoutes, but maps each entry to a ClientAddress with
     * AddressListMapper2.
     */
    override fun getSavedAddresses() = dataSource.getMyAddresses().map<List<ClientAddress>>(AddressListMapper2.INSTANCE)

    /**
     * Maps the saved entries to MyAddress with AddressEntryListMapper, keeping id and name, which
     * saveRoute needs to write them back.
     */
    override fun getRoutes() = dataSource.getMyAddresses().map<List<MyAddress>>(AddressEntryListMapper.INSTANCE)

    /**
     * Each pickup point in the rectangle keeps its stop, discount and title.
     */
    override fun getPlaces(
        mapRectangle: MapRectangle,
    ) = dataSource.getPickupPoints(
        mapRectangle,
    ).map<List<PickupPointInfo>>(LineItemListMapper.INSTANCE)

    /**
     * Deletes the saved address with this id and returns the Completable from dataSource.
     */
    override fun deleteRoute(
        id: Long,
    ): Completable = dataSource.deleteMyAddress(id = id)

    /**
     * Inserts the room model as given, whereas saveRoute builds one from a MyAddress.
     */
    override fun saveProfile(
        myAddress: MyAddressRoomModel,
    ): Completable = dataSource.insertMyAddress(myAddress)

    /**
     * Flattens the nested address into positional constructor arguments, so their order must match
     * MyAddressRoomModel's parameters. Flat, entrance and comment all come from
     * address.details.
     */
    override fun saveRoute(
        myAddress: MyAddress,
    ): Completable = dataSource.insertMyAddress(
        MyAddressRoomModel(
            myAddress.id,
            myAddress.name,
            myAddress
                .address
                .clientAddress
                .toDtoPlace(),
            myAddress
                .address
                .details
                .flat,
            myAddress
                .address
                .details
                .entrance,
            myAddress
                .address
                .details
                .comment,
            myAddress.address.pickupPointId,
        )
    )
}
