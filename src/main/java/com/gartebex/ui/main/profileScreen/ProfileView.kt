/*
 * Defines the contract between ProfilePresenter and ProfileFragment. By default each command is
 * kept, with a newer call replacing an earlier one of the same method, and is replayed when a view
 * reattaches. The three dialog commands use SkipStrategy, so they are never replayed.
 */
package com.gartebex.ui.main.profileScreen

import android.net.Uri
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ProfileView : MvpView {

    fun showPhone(phoneNumber: String)

    fun showName(name: String)

    fun showPhoto(uri: Uri)

    @StateStrategyType(SkipStrategy::class)
    fun showExitDialog()

    @StateStrategyType(SkipStrategy::class)
    fun showChangePhoneDialog()

    fun showNamePlaceholder()

    @StateStrategyType(SkipStrategy::class)
    fun showHaveOrdersDialog()

    fun showAddPhotoPlaceholder()
}
