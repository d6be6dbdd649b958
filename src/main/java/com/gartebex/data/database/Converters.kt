/*
 * Room type converter that stores an AddressDto as a Gson JSON string and reads it back.
 */
package com.gartebex.data.database

import androidx.room.TypeConverter
import com.gartebex.mapping.dto.AddressDto
import com.google.gson.Gson

/** Stores a saved place's address as JSON. */
class Converters {
    /**
     * A null address is stored as the text null, which toAddress reads back as null.
     */
    @TypeConverter
    fun fromAddress(address: AddressDto?): String = Gson().toJson(address)

    @TypeConverter
    fun toAddress(json: String?): AddressDto? = Gson().fromJson(json, AddressTypeToken().type)
}
