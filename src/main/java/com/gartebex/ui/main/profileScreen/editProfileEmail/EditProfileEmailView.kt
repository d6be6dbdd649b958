/*
 * Commands sent to the email screen. Moxy keeps the last call of each and replays it to a
 * re-attached view.
 */
package com.gartebex.ui.main.profileScreen.editProfileEmail

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface EditProfileEmailView : MvpView {
    fun showEmail(email: String)
    fun hideKeyboard()
}
