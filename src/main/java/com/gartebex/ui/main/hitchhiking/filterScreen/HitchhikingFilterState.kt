/*
 * Holds the filter values shown on screen; isDefault is true only when every field is blank or
 * null.
 */
package com.gartebex.ui.main.hitchhiking.filterScreen

class HitchhikingFilterState(
    var originAddressName: String = "",
    var destinationAddressName: String = "",
    var timeTicket: String = "",
    var dayText: String? = null,
    var dayTicket: Pair<Int?, Int?> = Pair(null, null)
) {
    /**
     * dayTicket counts as default only as (null, null), so the (-1, -1) set by resetTime makes
     * this false.
     */
    fun isDefault() =
            originAddressName.isBlank() && destinationAddressName.isBlank() && timeTicket.isBlank() &&
                    (dayText.isNullOrBlank() && dayTicket.first == null && dayTicket.second == null)
}
