package com.gartebex

import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.RideOptions

/**
 * Order states in the server's status order: an entry's ordinal equals its status id, and callers
 * branch on the ordinal. START (before any status) and PRE_ORDER (a CREATE order with a time) are
 * local states without an id. defaultMapCustomizingOrderState is what the map shows in the state:
 * cashOnly = nearby cars, scheduled = the pickup point, reserved = the route, shared = follow the car.
 */
enum class OrderState(
    val stateId: Int?,
    val imageResource: Int,
    val tintImageId: Int,
    val stateText: Int?,
    val stateAdditionalText: Int?,
    val defaultMapCustomizingOrderState: RideOptions?
) {
    START(null, R.drawable.ic_status_create_black48, R.color.colorGrey, null, null, null),
    CREATE(1, R.drawable.ic_status_create_black48, R.color.colorPrimary, R.string.order_state_create, R.string.order_state_create_info, mapState(cashOnly = true, scheduled = true)),
    SET(2, R.drawable.ic_status_set_black48, R.color.colorPrimary, R.string.order_state_set, null, mapState(scheduled = true, shared = true)),
    WAIT(3, R.drawable.ic_status_wait_black48, R.color.colorPrimary, R.string.order_state_wait, R.string.order_state_wait_info, mapState(scheduled = true, shared = true)),
    WORK(4, R.drawable.ic_status_work_black48, R.color.colorPrimary, R.string.order_state_work, null, mapState(reserved = true, shared = true)),
    DONE(5, R.drawable.ic_status_done_black48, R.color.colorGrey, R.string.order_state_done, null, null),
    REJECTED(6, R.drawable.ic_status_cancel_black48, R.color.colorGrey, R.string.order_state_rejected, null, null),
    RESERVED(7, R.drawable.ic_status_time_black48, R.color.colorPrimary, R.string.order_state_reserved, null, mapState(scheduled = true)),
    PRE_ORDER(null, R.drawable.ic_status_time_black48, R.color.colorPrimary, R.string.order_state_pre_order, R.string.order_state_pre_order_info, mapState(scheduled = true)),
    CANCELED(9, R.drawable.ic_status_cancel_black48, R.color.colorGrey, R.string.order_state_canceled, null, null);

    /** The search animation runs while a car is looked for. */
    val isShowAnimation get() = this == CREATE

    /** An order can be cancelled until the trip starts. */
    val isShowButtonDeleteOrder get() = this == CREATE || this == SET || this == WAIT || this == RESERVED || this == PRE_ORDER

    /** The map buttons act on the car, so they show while one is assigned. */
    val isShowButtonZoomMaps get() = this == SET || this == WAIT || this == WORK

    companion object {
        /** An unknown or null id gives START. */
        @JvmStatic
        fun fromId(id: Int?): OrderState = values().firstOrNull { it.stateId != null && it.stateId == id } ?: START

        @JvmStatic
        fun fromState(state: Int?): OrderState = fromId(state)

        @JvmStatic
        fun fromStatusId(statusId: Int?): OrderState = fromId(statusId)
    }
}

private fun mapState(cashOnly: Boolean? = null, scheduled: Boolean? = null, reserved: Boolean = false, shared: Boolean? = null) =
    RideOptions(null, null, cashOnly, scheduled, reserved = reserved, autoAccept = null, surcharge = null, shared = shared)
