/*
 * Supplies Moxy with a new TestMapViewState each time TestMapPresenter needs one.
 */
package com.gartebex.ui.main.testMap

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `TestMapPresenter$$ViewStateProvider`: ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return TestMapViewState()
    }
}
