/*
 * Holds the address being edited and drives the details screen through Moxy's view state and
 * Cicerone routing. Only attachView pushes the address to the view, so setAddress has to run
 * before the view attaches. Edits are written straight into that MyAddress and passed to
 * RouteApi.saveRoute. Screen changes go through router helpers, and each helper also gets an
 * action that closes the view.
 */
package com.gartebex.ui.main.myAddresses.details

import com.gartebex.model.MyAddress
import com.gartebex.domain.RouteApi
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.ui.navigation.MyAddressGeocodingScreen
import com.gartebex.ui.navigation.MyAddressScreen
import com.gartebex.util.runThenCloseFlow
import com.gartebex.util.runThenForward
import com.gartebex.util.runThenNavigate
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class MyAddressDetailsPresenter(
  private val router: Router,
  private val myAddressesUseCase: RouteApi
) : BasePresenter<MyAddressDetailsView>() {

  /**
   * Null until setAddress runs. While it is null, every action below does nothing except
   * openGeocoding, which passes a null address.
   */
  private var currentAddress: MyAddress? = null

  override fun attachView(view: MyAddressDetailsView) {
    super.attachView(view)
    currentAddress?.let { viewState.showMyAddress(it) }
  }

  fun saveAddressName() {
    currentAddress?.let { address ->
      if (address.name.isEmpty()) {
        // An empty name takes the place title; for example, name "" with title "T" becomes "T". A
        // non-empty name is kept.
        address.name = address.address.clientAddress.title
      }
      router.runThenCloseFlow { viewState.closeView() }
    }
  }

  fun saveAddress(
    myAddressName: String,
    flat: String,
    entrance: String,
    comment: String
  ) {
    // The edits overwrite the fields of currentAddress itself before the save runs, and a failed
    // save does not undo them.
    currentAddress?.let { address ->
      address.name = myAddressName
      address.address.details.flat = flat
      address.address.details.entrance = entrance
      address.address.details.comment = comment

      // A saved place goes back to the address list and closes this view. On error, the throwable
      // goes to timber.log.Timber.e and this view stays open with the edits and an error message.
      execute(myAddressesUseCase.saveRoute(address), {
        router.runThenNavigate(MyAddressScreen(), CloseViewOnCancel(this))
      }, { error ->
        timber.log.Timber.e(error)
        viewState.showSaveError()
      })
    }
  }

  fun openGeocoding() {
    // Passes both fragment tags and the current address, which may be null, to the geocoding
    // screen.
    val screenData = GeocodingScreenData(
        "myAddressGeocodingFragment",
        "myAddressDetailsFragment",
        myAddress = currentAddress
    )
    router.runThenForward(MyAddressGeocodingScreen(screenData)
    ) { viewState.closeView() }
  }

  fun setAddress(myAddress: MyAddress) {
    currentAddress = myAddress
  }

}
