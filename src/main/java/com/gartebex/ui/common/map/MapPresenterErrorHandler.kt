/*
 * Adapts a Throwable callback to MapPresenter.onLocationError for the bound presenter.
 */
package com.gartebex.ui.common.map

internal class MapPresenterErrorHandler(private val presenter: MapPresenter<*>) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MapPresenter.onLocationError(presenter, e)
    }

}
