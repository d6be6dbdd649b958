/*
 * Commands for the name screen. SkipStrategy runs each only on an attached view and never queues
 * it.
 */
package com.gartebex.ui.main.profileScreen.editProfileName

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface EditProfileNameView : MvpView {
    fun showName(name: String)
    fun hideKeyboard()
}
