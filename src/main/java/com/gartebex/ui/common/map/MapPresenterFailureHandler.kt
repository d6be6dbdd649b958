/*
 * Adapts a Throwable callback to MapPresenter.onLoadFailed for the bound presenter.
 */
package com.gartebex.ui.common.map

internal class MapPresenterFailureHandler(private val presenter: MapPresenter<*>) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        MapPresenter.onLoadFailed(presenter, e)
    }

}
