package com.gartebex.data.database

import com.gartebex.mapping.dto.AddressDto
import com.google.gson.reflect.TypeToken

/** The subclass keeps AddressDto at runtime for Gson. */
class AddressTypeToken : TypeToken<AddressDto>()
