/*
 * Single global MapCallback slot that stays null until set; @JvmStatic gives Java callers static
 * accessors.
 */
package com.gartebex.map.tiles.config

object MapCallbacks {
    @JvmStatic
    var listener: MapCallback? = null
}
