package com.gartebex.domain.repository

import com.gartebex.model.Driver
import io.reactivex.rxjava3.core.Single

/** The free drivers near the client, for the tariff [id] (or the current one when null). */
interface DriversRepository {
    fun getNearestDrivers(id: Long?): Single<List<Driver>>
}
