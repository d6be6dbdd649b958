/*
 * Process-wide store of map tile settings: pairs of values for the default and Yandex sources,
 * plus OSM zoom limits and a REST server. Every field has a private setter, so only the set
 * methods here change it. Each of those methods returns the object, so calls can be chained before
 * validate confirms that required values are present. TileSourceBuilder reads these values when it
 * builds a tile source, so configuration must happen before that.
 */
package com.gartebex.map.tiles.config

import com.gartebex.map.tiles.MapType

object TileConfig {
    /**
     * Default-source settings start null and are required by validate; they also stand in for any
     * null Yandex value in TileSourceBuilder.
     */
    var tileSource: String? = null
        private set
    var tileMinZoomLevel: Int? = null
        private set
    var tileMaxZoomLevel: Int? = null
        private set
    var tilePixels: Int? = null
        private set
    var tileCopyright: String? = null
        private set

    /**
     * Yandex settings; validate rejects null values and, for strings, empty ones.
     */
    var tileSourceYandex: String? = null
        private set
    var tileMinZoomLevelYandex: Int? = null
        private set
    var tileMaxZoomLevelYandex: Int? = null
        private set
    var tilePixelsYandex: Int? = null
        private set
    var tileCopyrightYandex: String? = null
        private set

    /**
     * Default to 17 and 19, change only through setOsmZoomLevels and, unlike the nullable OSM
     * limits below, are not checked by validate.
     */
    var osmMinZoom = 17.0
        private set
    var osmMaxZoom = 19.0
        private set
    /** Zoom the Google map centres at; no setter changes it. */
    var defaultZoomLevel = 17.0
        private set
    /**
     * Start null; only setMinMaxZoomLevelOsm fills them, and validate requires both.
     */
    var minZoomLevelOsm: Double? = null
        private set
    var maxZoomLevelOsm: Double? = null
        private set
    /**
     * Put in front of tile URLs that begin with '/'; validate rejects null or empty.
     */
    var restServer: String? = null
        private set
    /**
     * No method here assigns it, so it stays DEFAULT.
     */
    var tileSourceType = MapType.DEFAULT
        private set

    /**
     * Overwrites the 17/19 defaults; the values are stored as given, with no range check.
     */
    fun setOsmZoomLevels (osmMinZoom: Double, osmMaxZoom: Double): TileConfig {
        this.osmMinZoom = osmMinZoom
        this.osmMaxZoom = osmMaxZoom
        return this
    }
    /**
     * Both arguments are URL templates, and TileSourceBuilder accepts one only if it contains {x},
     * {y} and {z}.
     */
    fun setTileSources(defaultTileSource: String, yandexTileSource: String): TileConfig {
        this.tileSource = defaultTileSource
        this.tileSourceYandex = yandexTileSource
        return this
    }
    fun setTilePixels(tilePixels: Int, tilePixelsYandex: Int): TileConfig {
        this.tilePixels = tilePixels
        this.tilePixelsYandex = tilePixelsYandex
        return this
    }
    fun setMinZoomLevels(minZoomLevel: Int, minZoomLevelYandex: Int): TileConfig {
        this.tileMinZoomLevel = minZoomLevel
        this.tileMinZoomLevelYandex = minZoomLevelYandex
        return this
    }
    fun setMaxZoomLevels(maxZoomLevel: Int, maxZoomLevelYandex: Int): TileConfig {
        this.tileMaxZoomLevel = maxZoomLevel
        this.tileMaxZoomLevelYandex = maxZoomLevelYandex
        return this
    }
    fun setTileCopyrights(defaultTileCopyright: String, yandexTileCopyright: String): TileConfig {
        this.tileCopyright = defaultTileCopyright
        this.tileCopyrightYandex = yandexTileCopyright
        return this
    }
    fun setRestServer(restServer: String): TileConfig {
        this.restServer = restServer
        return this
    }
    fun setMinMaxZoomLevelOsm(minZoomLevelOsm: Double, maxZoomLevelOsm: Double): TileConfig {
        this.minZoomLevelOsm = minZoomLevelOsm
        this.maxZoomLevelOsm = maxZoomLevelOsm
        return this
    }
    /**
     * Checks fields in a fixed order and throws IllegalArgumentException for the first missing
     * one, naming it through its property reference; an unset tileSource, for example, gives
     * "tileSource not initialized". Strings must also be non-empty, while numbers only need to be
     * non-null.
     */
    fun validate() {
        if (tileSource.isNullOrEmpty()) throw IllegalArgumentException(::tileSource.name + " not initialized")
        if (tileMinZoomLevel == null) throw IllegalArgumentException(::tileMinZoomLevel.name + " not initialized")
        if (tileMaxZoomLevel == null) throw IllegalArgumentException(::tileMaxZoomLevel.name + " not initialized")
        if (tilePixels == null) throw IllegalArgumentException(::tilePixels.name + " not initialized")
        if (tileCopyright.isNullOrEmpty()) throw IllegalArgumentException(::tileCopyright.name + " not initialized")

        if (tileSourceYandex.isNullOrEmpty()) throw IllegalArgumentException(::tileSourceYandex.name + " not initialized")
        if (tileMinZoomLevelYandex == null ) throw IllegalArgumentException(::tileMinZoomLevelYandex.name + " not initialized")
        if (tileMaxZoomLevelYandex == null ) throw IllegalArgumentException(::tileMaxZoomLevelYandex.name + " not initialized")
        if (tilePixelsYandex == null ) throw IllegalArgumentException(::tilePixelsYandex.name + " not initialized")
        if (tileCopyrightYandex.isNullOrEmpty()) throw IllegalArgumentException(::tileCopyrightYandex.name + " not initialized")

        if (minZoomLevelOsm == null) throw IllegalArgumentException(::minZoomLevelOsm.name + " not initialized")
        if (maxZoomLevelOsm == null) throw IllegalArgumentException(::maxZoomLevelOsm.name + " not initialized")
        if (restServer.isNullOrEmpty()) throw IllegalArgumentException(::restServer.name + " not initialized")
    }
}
