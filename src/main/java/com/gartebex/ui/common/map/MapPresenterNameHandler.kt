/*
 * Adapts a provider-name callback to MapPresenter.onMapProviderChanged, passing the animate flag
 * fixed at construction.
 */
package com.gartebex.ui.common.map

internal class MapPresenterNameHandler(
    private val presenter: MapPresenter<*>,
    private val animate: Boolean
) :
    (String) -> Unit {
    override fun invoke(provider: String) {
        MapPresenter.onMapProviderChanged(presenter, provider, animate)
    }

}
