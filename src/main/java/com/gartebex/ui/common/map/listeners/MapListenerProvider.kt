/*
 * Exposes a MapEventListener, possibly null; child overlay fragments look it up through their
 * parent fragment.
 */
package com.gartebex.ui.common.map.listeners

interface MapListenerProvider {
    fun getMapEventListener(): MapEventListener?
}
