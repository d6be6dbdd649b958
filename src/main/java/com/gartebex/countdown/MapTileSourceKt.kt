/*
 * Builds an osmdroid online tile source whose URL template and zoom limits live in file-level
 * variables shared by every source it returns. createTileSource picks a template from the flag,
 * checks it, and returns null when {x}, {y} or {z} is missing. getTileSource rebuilds a source
 * with the last flag passed. The returned source reads getMaxZoom at request time, so a later
 * createTileSource call changes the zoom clamp of sources already handed out.
 */
package com.gartebex.countdown

import com.gartebex.AppConfig
import org.osmdroid.util.MapTileIndex
import org.osmdroid.tileprovider.tilesource.ITileSource
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase

private var urlTemplate = "https://a.tile.openstreetmap.org/{z}/{x}/{y}.png" // Фоллбек-URL
private var minZoom = 1
private var maxZoom = 20
private var tileSize = 256
private var attribution = "© OpenStreetMap contributors"
private var useYandex: Boolean? = null

fun getMaxZoom() = maxZoom

fun createTileSource(yandex: Boolean?): ITileSource? {
    useYandex = yandex

    // Only an explicit false takes this branch. True and null both use the second template, with
    // zoom and tile size from AppConfig and fallbacks of 1, 20 and 256.
    if (yandex != true && yandex != null) {
        urlTemplate = "https://a.tile.openstreetmap.org/{z}/{x}/{y}.png"
        minZoom = 1
        maxZoom = 20
        tileSize = 256
        attribution = "© OpenStreetMap contributors"
    } else {
        urlTemplate = "https://tile0.maps.2gis.com/tiles?x={x}&y={y}&z={z}"
        minZoom = AppConfig.mapMinZoom ?: 1
        maxZoom = AppConfig.mapMaxZoom ?: 20
        tileSize = AppConfig.mapTileSize ?: 256
        attribution = if ("".isEmpty()) "© OpenStreetMap contributors" else ""
    }

    // Валидация: проверка на плейсхолдеры и наличие начального слэша
    val safeUrl = if (urlTemplate.isEmpty() || !urlTemplate.contains("{x}") || !urlTemplate.contains("{y}") || !urlTemplate.contains("{z}")) {
        null
    } else if (urlTemplate.first() == '/') {
        "https://taxiservice.example:444${urlTemplate}"
    } else urlTemplate

    safeUrl ?: return null

    // Only an explicit false gives the id "osm", matching the branch above.
    val id: String = if (yandex == false) "osm" else "yandex"
    return object : OnlineTileSourceBase(
        id, minZoom, maxZoom, tileSize, "", arrayOf(safeUrl), attribution
    ) {
        override fun getTileURLString(tileIndex: Long): String {
            val zoom = MapTileIndex.getZoom(tileIndex).let {
                // Zooms above the current maximum are requested at that maximum.
                if (it > getMaxZoom()) getMaxZoom() else it
            }
            val cleanedRule = getBaseUrl()
                .replace("{z}", zoom.toString())
                .replace("{x}", MapTileIndex.getX(tileIndex).toString())
                .replace("{y}", MapTileIndex.getY(tileIndex).toString())
            return cleanedRule
        }
    }
}

fun getTileSource() = createTileSource(useYandex)
