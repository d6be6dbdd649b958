/*
 * Runs the address-search screen. It forwards typed queries to the geocoding listener and sends a
 * chosen address to the order, processing or saved-address flow according to the screen key.
 * setScreenData must run before onFirstViewAttach, because that method reads the data to prefill
 * the input, records the current location and registers the callbacks that push results or an
 * error to the view. Each pick passes through selectAddress. It either hands the address to a
 * per-screen handler or, when the address has neither alias nor house number, puts it back into
 * the input and searches again. A departure pick waits for the payment-methods stream before it
 * routes, and back presses restore the location captured at attach.
 */
package com.gartebex.ui.main.geocodingScreen

import android.location.Location
import com.gartebex.eventbus.AddressSink
import com.gartebex.eventbus.ClientAddressHolder
import com.gartebex.eventbus.EventBus
import com.gartebex.domain.ActiveOrderApi
import com.gartebex.domain.Listener
import com.gartebex.domain.Marker
import com.gartebex.domain.ProfileStore
import com.gartebex.domain.TripStateApi
import com.gartebex.repository.impl.AddressSource
import com.gartebex.repository.impl.AppSettings
import com.gartebex.mapping.toLocation
import com.gartebex.model.ClientAddress
import com.gartebex.model.MyAddress
import com.gartebex.model.OrderMode
import com.gartebex.model.ServiceKind
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.DestinationAddressesScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.ui.navigation.MyAddressDetailsScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCreationScreen
import com.gartebex.ui.navigation.Screens
import com.gartebex.ui.navigation.SearchOnMapScreen
import com.gartebex.ui.navigation.SearchOnMapScreenData
import com.gartebex.util.isNetworkError
import com.gartebex.util.runThenCloseFlow
import com.gartebex.util.runThenForward
import com.gartebex.util.runThenNavigate
import ru.terrakok.cicerone.Router
import timber.log.Timber
import moxy.InjectViewState

@InjectViewState
class GeocodingPresenter(
  internal val router: Router,
  private val serviceUseCase: Marker,
  private val profileUseCase: ProfileStore,
  private val appSettingsUseCase: AppSettings,
  private val orderUseCase: TripStateApi,
  private val orderProcessingUseCase: ActiveOrderApi,
  private val rxBusCommon: EventBus,
  private val locationUseCase: AddressSource,
  private val geocodingUseCase: Listener,
) : BasePresenter<GeocodingView>() {

  /**
   * This is the last address given to selectAddress, and continueWithSelectedAddress sends it
   * again to the handler for the current key.
   */
  private var selectedAddress: ClientAddress? = null
  private var screenData: GeocodingScreenData? = null
  /**
   * This is captured in onFirstViewAttach, before a departure pick can overwrite the current
   * location, and onBackPressed writes it back.
   */
  private var lastLocation: Location? = null

  /**
   * A negative position becomes null here, so the later position checks treat it as no slot. For
   * example, -1 in the destination flow calls setDriverAddress, not setAddress.
   */
  fun setScreenData(screenData: GeocodingScreenData?) {
    this.screenData = screenData
    if (this.screenData?.currentAddressPosition != null && this.screenData?.currentAddressPosition!! < 0) {
      this.screenData?.currentAddressPosition = null
    }
  }

  fun getScreenKey(): String? {
    return screenData?.screenKey
  }

  /**
   * This is true for every screen except departure, where it holds only if isNeedSearchOnMap is
   * true. Missing screen data also gives true.
   */
  fun needsSearchOnMap(): Boolean {
    return screenData == null || screenData?.screenKey != "addressDepartureFragment" || screenData?.isNeedSearchOnMap == true
  }

  fun isStubService(): Boolean {
    return serviceUseCase.getServiceKey() == "stub"
  }

  fun selectAddress(addressForOrder: ClientAddress) {
    selectedAddress = addressForOrder
    val address = addressForOrder.clientAddress

    val alias = address.getAliasComponent()?.name
    val houseNumber = address.getHouseNumberComponent()?.name
    // Both branches yield true exactly when at least one of alias or house number is non-empty,
    // and a null component counts as empty.
    val hasAliasOrHouse = if (alias != null && houseNumber != null) {
      alias.isNotEmpty() || houseNumber.isNotEmpty()
    } else {
      alias != null && alias.isNotEmpty() || houseNumber != null && houseNumber.isNotEmpty()
    }

    if (hasAliasOrHouse) {
      when (screenData?.screenKey) {
        "addressDepartureFragment" -> handleDepartureAddress(addressForOrder)
        "addressDestinationFragment" -> handleDestinationAddress(addressForOrder)
        "myAddressGeocodingFragment" -> handleMyAddress(addressForOrder)
        "processingAddressDestinationFragment" -> {
          // The processing flow stores the pick as the active order's pickup address and exits
          // without hiding the keyboard.
          orderProcessingUseCase.setPickupAddress(addressForOrder)
          router.exit()
        }

        "historyItemDetailsFragment" -> handleDestinationAddress(addressForOrder)
        else -> {}
      }
    } else {
      // With neither component filled, the pick is not used. Its display name goes back into the
      // input and its formatted name is searched again.
      viewState.showAddressInput(address.displayName, true)
      searchAddress(address.formattedName)

      // Both components are non-null here only if both names are empty. With a position, such an
      // address is still accepted, while a position alone just shows loading.
      if (address.position != null && address.getAliasComponent() != null && address.getHouseNumberComponent() != null) {
        continueWithSelectedAddress()
      } else if (address.position != null) {
        viewState.showAddressesLoading()
      }
    }
  }

  private fun handleDepartureAddress(b: ClientAddress) {
    // An address without a position does nothing: there is no location update, no subscription and
    // no navigation.
    b.clientAddress.position?.let { position ->
      val latestLocation = position.toLocation()
      locationUseCase.setCurrentLocation(latestLocation)

      // The bus post and the routing wait for the payment-methods stream and repeat on each
      // emission. A failure goes to handleError.
      subscribe(serviceUseCase.observePaymentMethods(), { m ->
        rxBusCommon.post(AddressSink(b.clientAddress))
        handleGeocodingResult(m, b)
      }, { e ->
        handleError(e)
      })
    }
  }

  private fun handleGeocodingResult(m: ServiceKind, b: ClientAddress) {
    // Stub services only show their message and go no further
    if (m.kind == "stub") {
      m.label?.let { label ->
        viewState.showMessage(label)
      }
      return
    }

    // The address is stored before the screen-data check, so the order keeps it even when no
    // navigation follows.
    orderUseCase.setClientAddress(b)

    val screenData = screenData ?: return
    val flag1 = screenData.currentAddressPosition != null
    val flag2 = screenData.isDestinationAddressRequired
    val mainInterface = m.rule?.mainInterface
    // Forwarding is allowed when no destination is required or when the service rule uses the
    // SIMPLE interface.
    val flag3 = !flag2 || mainInterface == OrderMode.SIMPLE
    val flag4 = screenData.previousScreenKey == "departureMapFragment"
    val oneScreen = appSettingsUseCase.isRoundTrip()
    val screen =
      if (oneScreen) OneScreenOrderCreation() else OrderCreationScreen()

    // The first match wins: a slot position navigates; otherwise a departureMapFragment origin
    // posts the address and closes the flow; otherwise flag3 forwards; if none hold, nothing
    // navigates. Example: null position and previous key departureMapFragment give a posted
    // ClientAddressHolder and a closed flow.
    when {
      flag1 -> {
        router.runThenNavigate(screen) { viewState.hideKeyboard() }
      }

      flag4 -> {
        rxBusCommon.post(ClientAddressHolder(b))
        router.runThenCloseFlow { viewState.hideKeyboard() }
      }

      flag3 -> {
        router.runThenForward(screen) { viewState.hideKeyboard() }
      }
    }
  }

  private fun handleDestinationAddress(m: ClientAddress) {
    val screenData = screenData ?: return
    val hideKeyboard = { viewState.hideKeyboard() }

    // From the destination list, the pick fills the slot, or the driver address when there is no
    // slot, and the router goes back to the existing list screen.
    if (screenData.previousScreenKey == "destinationAddressesFragment") {
      if (screenData.currentAddressPosition != null) {
        orderUseCase.setAddress(screenData.currentAddressPosition!!, m)
      } else {
        orderUseCase.setDriverAddress(m)
      }
      viewState.hideKeyboard()
      router.backTo(DestinationAddressesScreen())
      return
    }
    if (screenData.currentAddressPosition == null) {
      orderUseCase.setDriverAddress(m)
    } else {
      orderUseCase.setAddress(screenData.currentAddressPosition!!, m)
    }
    val forward = screenData.previousScreenKey == "orderCreationScreenFragment"

    if (forward) {
      router.runThenNavigate(OrderCreationScreen(), hideKeyboard)
      return
    }
    if (screenData.previousScreenKey == "oneScreenOrderCreationFragment") {
      router.runThenNavigate(OneScreenOrderCreation(), hideKeyboard)
      return
    }
    // This is reached only from callers other than the two order-creation screens. The
    // myAddressFragment key is passed on only for SIMPLE services, and otherwise
    // OrderCreationScreen gets null.
    val isSimple =
      serviceUseCase.getServiceCategory() == OrderMode.SIMPLE

    val showMyAddresses =
      screenData.previousScreenKey == "myAddressFragment" && isSimple

    val nextKey = if (showMyAddresses) "myAddressFragment" else null

    router.runThenForward(OrderCreationScreen(nextKey)) {
      viewState.hideKeyboard()
    }
  }

  private fun handleMyAddress(m: ClientAddress) {
    val screenData = screenData ?: return
    when (screenData.previousScreenKey) {
      // Without a previous key the pick is ignored.
      null -> {}
      "myAddressFragment" -> {
        // A new MyAddress built from fixed defaults wraps the pick. replaceScreen swaps out the
        // search screen instead of stacking the details screen on it.
        val myAddress = MyAddress(0, "", m)
        viewState.hideKeyboard()
        router.replaceScreen(MyAddressDetailsScreen(myAddress))
      }

      else -> {
        // The saved address already held in the screen data is updated in place, and if there is
        // none, nothing happens.
        this.screenData?.myAddress?.let { address ->
          address.setClientAddress(m)
          router.runThenNavigate(
            MyAddressDetailsScreen(address)
          ) { viewState.hideKeyboard() }
        }
      }
    }
  }

  fun onBackPressed() {
    // This restores the location from first attach and undoes any setCurrentLocation made by a
    // departure pick.
    lastLocation?.let { location ->
      locationUseCase.setCurrentLocation(location)
    }
    when (screenData?.screenKey) {
      "addressDepartureFragment" -> {
        // For stub services nothing navigates. The picker is closed only after the payment methods
        // stream emits, and errors go to Timber.e.
        if (serviceUseCase.getServiceKey() == "stub") {
          subscribe(serviceUseCase.observePaymentMethods(),
            { viewState.hideKeyboard() }) { e -> Timber.e(e) }
        } else {
          router.runThenCloseFlow { viewState.hideKeyboard() }
        }
        return
      }

      "processingAddressDestinationFragment" -> {
        router.exit()
        return
      }

      "myAddressGeocodingFragment" -> {
        router.runThenCloseFlow { viewState.hideKeyboard() }
        return
      }
    }
    // For other keys, a slot position closes the flow. Otherwise the previous key is mapped to a
    // screen, and a key with no mapping leaves the user where they are.
    screenData?.let { data ->
      when {
        data.currentAddressPosition != null -> router.runThenCloseFlow { viewState.hideKeyboard() }
        else -> data.previousScreenKey?.let { screenKey ->
          val forwardScreen = Screens.createFrom(screenKey)
          forwardScreen?.let {
            router.runThenNavigate(it) { viewState.hideKeyboard() }
          }
        }
      }
    }
  }

  /**
   * This does nothing before a pick. The processing and history keys are not handled here.
   */
  fun continueWithSelectedAddress() {
    selectedAddress?.let { address ->
      when (screenData?.screenKey) {
        "addressDepartureFragment" -> handleDepartureAddress(address)
        "addressDestinationFragment" -> handleDestinationAddress(address)
        "myAddressGeocodingFragment" -> handleMyAddress(address)
      }
    }
  }

  private fun handleError(e: Throwable) {
    Timber.e(e)
    // The error always reaches Timber.e, but the fail screen opens only when a screen key is known.
    screenData?.screenKey?.let {
      viewState.hideKeyboard()
      router.replaceScreen(FailScreen(
        FailScreenData(
          previousScreenKey = it,
          isConnectionError = e.isNetworkError()
        )
      ))
    }
  }

  fun onCancel() {
    viewState.hideKeyboard()
    orderUseCase.confirmTrip()
    router.exit()
  }

  fun searchAddress(query: String) {
    // After trimming, a query of only spaces counts as empty. Logged-in users then see
    // search-on-map, and the empty query is still sent to the listener.
    var query = query
    query = query.trim()
    if (profileUseCase.isLoggedIn) {
      viewState.setSearchOnMapVisible(query.length == 0)
    }
    geocodingUseCase.onQueryChanged(query)
  }

  fun openSearchOnMap() {
    // The current key becomes the previous key of the map screen, and this screen's previous key
    // becomes its back target. Without screen data nothing opens.
    screenData?.let { data ->
      val searchScreenData = SearchOnMapScreenData(
        previousScreenKey = data.screenKey,
        backToScreenKey = data.previousScreenKey,
        myAddress = data.myAddress,
        currentAddressPosition = data.currentAddressPosition
      )
      router.runThenForward(
        SearchOnMapScreen(searchScreenData)
      ) { viewState.hideKeyboard() }
    }
  }

  fun onConfirmAddress() {
    viewState.hideKeyboard()

    // Only the one-screen origin is matched, and any other or missing previous key leads to
    // OrderCreationScreen.
    val screen = if (screenData?.previousScreenKey == "oneScreenOrderCreationFragment")
      OneScreenOrderCreation()
    else
      OrderCreationScreen()

    router.replaceScreen(screen)
  }

  override fun onDestroy() {
    super.onDestroy()
    geocodingUseCase.dispose()
  }

  override fun onFirstViewAttach() {
    super.onFirstViewAttach()

    if (profileUseCase.isLoggedIn) {
      viewState.showEmptyState()
    }

    // If screenData is still null here, only the empty state, the location capture and the
    // callback setup run.
    screenData?.also { data ->
      when (data.screenKey) {
        "addressDestinationFragment" -> {
          data.currentAddressPosition?.let {
            val currentAddress = orderUseCase.getAddress(it)
            // Street and house are preferred, displayName is the fallback when they are empty, and
            // an empty input is shown when there is no slot.
            if (currentAddress.getStreetAndHouse().isNotEmpty()) {
              viewState.showAddressInput(currentAddress.getStreetAndHouse(), false)
            } else {
              viewState.showAddressInput(currentAddress.displayName, false)
            }
          } ?: viewState.showAddressInput("", false)

          // A single trip address on a non-ADVANCED service hides loading. Otherwise a screen that
          // needs no destination closes itself.
          if (orderUseCase.getTripAddresses().size == 1 && serviceUseCase.getServiceCategory() != OrderMode.ADVANCED) {
            viewState.hideAddressesLoading()
          } else if (!data.isDestinationAddressRequired) {
            viewState.closeScreen()
          }
        }

        "addressDepartureFragment" -> {
          data.selectedAddress?.let {
            viewState.showAddressInput(it, false)
          }
        }
      }
    }

    lastLocation = locationUseCase.getCurrentLocation()

    // This depends on login only, and searchAddress later toggles it by whether the query is
    // empty.
    viewState.setSearchOnMapVisible(profileUseCase.isLoggedIn)

    // The results callbacks are set once, on first attach. Errors go to Timber.e and then show the
    // error state.
    geocodingUseCase.search(
      { addresses -> viewState.showAddresses(addresses) },
      { error ->
        Timber.e(error)
        viewState.showError()
      }
    )
  }
}
