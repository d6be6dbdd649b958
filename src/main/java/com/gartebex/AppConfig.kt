package com.gartebex

/**
 * App constants. Zoom limits for the pickup points are scale ratios (zoom over the map's maximum),
 * the unit MapPresenter.onZoomChanged receives.
 */
object AppConfig {
    const val value = 0

    const val DEFAULT_GOOGLE_MAP_ZOOM = 17f
    const val DEFAULT_OSM_MAP_ZOOM = 19f
    const val DEFAULT_ZOOM_LEVEL = 16
    const val DEFAULT_ZOOM_LEVEL_OSM = 16.0
    const val MIN_ZOOM_LEVEL_OSM = 3.0
    const val MAX_ZOOM_LEVEL_OSM = 20.0
    const val MAP_MIN_ZOOM = 3.0
    const val MAP_MAX_ZOOM = 20.0

    const val TILE_YANDEX_SIZE_PIXELS = 256
    const val TILE_YANDEX_MIN_ZOOM_LEVEL = 1
    const val TILE_YANDEX_MAX_ZOOM_LEVEL = 18

    /** The 2GIS tile source falls back to 1, 20 and 256 while these are null. */
    val mapMinZoom: Int? = null
    val mapMaxZoom: Int? = null
    val mapTileSize: Int? = null

    const val googleZoomLimitExceeded = 0.85
    const val googleZoomLimitAllowed = 0.7
    const val osmZoomLimitExceeded = 0.85
    const val osmZoomLimitAllowed = 0.7

    /** Metres from the user within which a pickup point is offered. */
    const val pickupRadius = 300

    /** Minutes a pre-order must lie ahead. */
    const val MIN_TIME_BETWEEN_PRE_ORDER = 30

    val availableLanguages = arrayOf("en", "ru")

    /** Status ids (OrderState.stateId) in which the payment method may still be changed. */
    val changePaymentMethodStatusCode = listOf(1, 2, 3, 7)
}
