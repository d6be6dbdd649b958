/*
 * Holds the mutable state of one order while it is being built: route points, addresses, options,
 * price, notes and timing. It also serves as a LocationState whose update time and location come
 * from its own fields. buildSchedule turns the stored OrderTime into the time object sent to the
 * server.
 */
package com.gartebex.domain.network

import android.location.Location
import com.gartebex.location.source.LocationState
import com.gartebex.mapping.dto.Order
import com.gartebex.mapping.dto.ServiceInfo
import com.gartebex.mapping.dto.TariffNetworkModel
import com.gartebex.mapping.dto.TimeNetworkModel
import com.gartebex.model.ClientAddress
import com.gartebex.model.OrderTime
import org.joda.time.Duration
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.atomic.AtomicReference

class OrderDraft: LocationState {
    var pickupAddress : ClientAddress? = null
    var startTimeMillis = 0L
    /**
     * The update time reported to LocationState is simply startTimeMillis, which stays 0 until
     * set.
     */
    override val lastUpdateTime: Long
        get() = startTimeMillis
    private val currentLocation: AtomicReference<Location?> = AtomicReference(null)
    /**
     * Returns the same AtomicReference every time, so a location written through any holder of
     * this reference is what the state reports.
     */
    override val lastLocationRef: AtomicReference<Location?>
        get() = currentLocation
    val routePoints: MutableList<ClientAddress> = mutableListOf()
    var routeTitle: String? = null
    val favoriteAddresses: MutableList<ClientAddress> = mutableListOf()
    var stopsByOrder: Map<Long, List<Order>> = emptyMap()
    var orderId: Long = -1
    var tripDuration : Long = 0
    var price: BigDecimal? = null
    var roundTrip = false
    var urgent = false
    var scheduled = false
    var prepaid = false
    var estimationParams = OrderTime()
    val errorMessage = AtomicReference<String?>(null)
    var passengerCount: Int? = null
    val orderStateRef = AtomicReference(ServiceInfo())
    /**
     * A value of "0" gives null whatever the type. "absolute" treats the value as epoch
     * milliseconds and formats it in the default time zone without an offset. Any other type reads
     * the value as milliseconds for a Joda Duration, so 900000 becomes "PT900S"; a non-numeric
     * value throws there.
     */
    fun buildSchedule(): TimeNetworkModel? = when {
        estimationParams.value == "0" -> null
        estimationParams.type == "absolute" -> {
            val valueString = estimationParams.value
            // In this branch, a value that is not a number yields an empty time string instead of
            // an error.
            val timeString = try {
                val timeStartWork = valueString.toLong()
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = timeStartWork
                val format = "yyyy-MM-dd'T'HH:mm:ss"
                val sdf = SimpleDateFormat(format)
                sdf.format(calendar.time)
            } catch (exception: Throwable) {
                ""
            }
            TimeNetworkModel(estimationParams.type, timeString)
        }
        else -> TimeNetworkModel(estimationParams.type,
                Duration(estimationParams.value.toLong()).toString())
    }
    var note: String? = null
    var promoCode: String? = null
    var route: TariffNetworkModel? = null
}
