package com.gartebex.mapping.room

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.gartebex.mapping.dto.AddressDto

/** A saved place (table myAddress); the address is kept as JSON (see data.database.Converters). */
@Entity(tableName = "myAddress")
data class MyAddressRoomModel(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val name: String?,
    val address: AddressDto?,
    val numberFlat: String?,
    val numberFrontDoor: String?,
    val comment: String?,
    val pickupPointId: Long?
)
