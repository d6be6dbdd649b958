package com.gartebex.repository.impl

import com.gartebex.domain.network.AppRepository
import com.gartebex.domain.RouteApi
import com.gartebex.model.MapRectangle
import com.gartebex.model.MyAddress
import com.gartebex.model.PickupPointInfo
import com.gartebex.mapping.room.MyAddressRoomModel
import com.gartebex.mapping.toClientAddress
import com.gartebex.mapping.toDtoPlace
import com.gartebex.mapping.toMyAddress
import io.reactivex.rxjava3.core.Completable

class MyAddressRepositoryImpl(
    private val dataSource: AppRepository,
) : RouteApi {

    /**
     * getSavedAddresses and getRoutes read the same cached list and differ only in the mapper.
     */
    override fun getSavedAddresses() = dataSource.getCachedAddresses().map { dto ->
        dto.map { it.toMyAddress() }
    }

    override fun getRoutes() = dataSource.getCachedAddresses().map { dto ->
        dto.map { it.toClientAddress() }
    }

    /**
     * Each driver in the rectangle becomes a pickup point that keeps only its location, id and
     * name.
     */
    override fun getPlaces(
        mapRectangle: MapRectangle,
    ) = dataSource.getDriversInArea(
        rect = mapRectangle,
    ).map { items ->
        items.map { driver ->
            PickupPointInfo(
                location = driver.location,
                id = driver.id,
                name = driver.name,
            )
        }
    }

    override fun deleteRoute(
        id: Long,
    ): Completable = dataSource.deleteMyAddress(id = id)

    /**
     * Stores the Room model as given, without mapping.
     */
    override fun saveProfile(
        myAddress: MyAddressRoomModel,
    ): Completable = dataSource.insertMyAddress(myAddress = myAddress)

    /**
     * Flattens the nested address into positional constructor arguments, so their order must match
     * MyAddressRoomModel's parameters. Comment, apartment and entrance all come from
     * addressForOrder.details.
     */
    override fun saveRoute(
        myAddress: MyAddress,
    ): Completable = dataSource.insertMyAddress(
        myAddress = MyAddressRoomModel(
            myAddress.id,
            myAddress.name,
            myAddress
                .addressForOrder
                .address
                .toDtoPlace(),
            myAddress
                .addressForOrder
                .details
                .comment,
            myAddress
                .addressForOrder
                .details
                .apartment,
            myAddress
                .addressForOrder
                .details
                .entrance,
            myAddress.addressForOrder.userId,
        )
    )
}
