/*
 * Map tile providers, each carrying the name that TileSourceBuilder gives the osmdroid tile source
 * it builds.
 */
package com.gartebex.map.tiles

enum class MapType(val mapName: String){
    YANDEX("Yandex"),
    DEFAULT("OpenStreetMap")
}
