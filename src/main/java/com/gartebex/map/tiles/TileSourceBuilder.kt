/*
 * Turns the settings held in TileConfig into an osmdroid tile source for the chosen MapType. For
 * Yandex, build takes each Yandex value and falls back to the default value where the Yandex one
 * is null; for any other type it takes the default values. It then checks that the URL template
 * contains {x}, {y} and {z}, and puts restServer in front of a URL that starts with '/'.
 * CustomTileSource fills that template for each tile, and build returns null when TileConfig lacks
 * a required value.
 */
package com.gartebex.map.tiles

import com.gartebex.map.tiles.config.TileConfig
import org.osmdroid.util.MapTileIndex
import org.osmdroid.tileprovider.tilesource.ITileSource
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase

class TileSourceBuilder(private var tileSourceType: MapType) {

    /**
     * These start from TileConfig at construction, but build overwrites all five, so each call
     * uses TileConfig as it is at that moment.
     */
    private var tileUrl = TileConfig.tileSource
    private var minZoom = TileConfig.tileMinZoomLevel
    private var maxZoom = TileConfig.tileMaxZoomLevel
    private var tilePixels = TileConfig.tilePixels
    private var copyright = TileConfig.tileCopyright

    fun build(): ITileSource? {
        if (tileSourceType == MapType.YANDEX) {

            tileUrl = TileConfig.tileSourceYandex ?: TileConfig.tileSource
            minZoom = TileConfig.tileMinZoomLevelYandex ?: TileConfig.tileMinZoomLevel
            maxZoom = TileConfig.tileMaxZoomLevelYandex ?: TileConfig.tileMaxZoomLevel
            tilePixels = TileConfig.tilePixelsYandex ?: TileConfig.tilePixels
            copyright = TileConfig.tileCopyrightYandex ?: TileConfig.tileCopyright
            copyright = if (TileConfig.tileCopyrightYandex.isNullOrEmpty()) TileConfig.tileCopyright
                        else TileConfig.tileCopyrightYandex ?: TileConfig.tileCopyright
        } else {

            tileUrl = TileConfig.tileSource
            minZoom = TileConfig.tileMinZoomLevel
            maxZoom = TileConfig.tileMaxZoomLevel
            tilePixels = TileConfig.tilePixels
            copyright = TileConfig.tileCopyright
        }

        // Null if a zoom bound, the tile size or the URL is null, or if the URL is empty or lacks
        // a placeholder. Example: restServer "srv" and "/t/{z}/{x}/{y}.png" give
        // "srv/t/{z}/{x}/{y}.png".
        val urlModel = minZoom?.let { maxZoom?.let { it1 -> tilePixels?.let { it2 ->
            val url = tileUrl
            tileUrl?.takeIf { it.isNotEmpty() && it.contains("{x}") && it.contains("{y}") && it.contains("{z}") }?.let {
                // A URL starting with '/' is prefixed with restServer. Any other URL is used
                // unchanged.
                if (it.first()=='/') {
                    val result = TileConfig.restServer + url
                    result
                }
                else url
            }?.let { baseUrl -> CustomTileSource(it, it1, it2, tileSourceType.mapName, arrayOf(baseUrl), copyright) }
        } } }

        return urlModel
    }

    class CustomTileSource(
        minZoomLevel: Int,
        maxZoomLevel: Int,
        tileSizePixels: Int,
        mapTypeName: String,
        baseUrls: Array<String>,
        copyright: String?) :
        OnlineTileSourceBase(mapTypeName, minZoomLevel, maxZoomLevel, tileSizePixels, "", baseUrls, copyright) {

        /**
         * With a single base URL, getBaseUrl returns that URL on every call, so zoom 5, x 17 and y
         * 10 turn "{z}/{x}/{y}" into "5/17/10".
         */
        override fun getTileURLString(pMapTileIndex: Long): String {
            val url = getBaseUrl()
            return url
                .replace("{z}", MapTileIndex.getZoom(pMapTileIndex).toString())    // {z} - уровень масштабирования в котором нужно показать карту
                .replace("{x}", MapTileIndex.getX(pMapTileIndex).toString())       // {x} - номер тайла по оси X.
                .replace("{y}", MapTileIndex.getY(pMapTileIndex).toString())       // {y} - номер тайла по оси Y, считая с севера.
        }
    }
}
