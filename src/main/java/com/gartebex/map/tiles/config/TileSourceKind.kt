/*
 * Kinds of tile source reported through MapCallback.onTileSourceChanged, with NONE meaning no
 * source.
 */
package com.gartebex.map.tiles.config

enum class TileSourceKind {
    GOOGLE,
    OSM,
    NONE
}
