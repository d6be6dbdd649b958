/*
 * Drives the saved-addresses screen. Each view attach subscribes to the address list.
 * selectAddress records the tapped address in selectedAddress, which every later action reads, and
 * each action does nothing when it is null. Actions update the trip through TripStateApi, then
 * navigate through the router while asking the view to close its action sheet. Deletion removes
 * the row once the delete call completes.
 */
package com.gartebex.ui.main.myAddresses

import com.gartebex.mapping.toLocation
import com.gartebex.mapping.toDtoOrder
import com.gartebex.model.MyAddress
import com.gartebex.model.OrderMode
import com.gartebex.model.ServiceKind
import com.gartebex.domain.Marker
import com.gartebex.domain.RouteApi
import com.gartebex.domain.TripStateApi
import com.gartebex.repository.impl.AddressSource
import com.gartebex.repository.impl.ServiceInfoRepository
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AddressDepartureScreen
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.ui.navigation.MyAddressDetailsScreen
import com.gartebex.ui.navigation.MyAddressGeocodingScreen
import com.gartebex.ui.navigation.OrderCreationScreen
import com.gartebex.util.runThenForward
import moxy.InjectViewState
import moxy.MvpView

@InjectViewState
class MyAddressPresenter(
    private val router: ru.terrakok.cicerone.Router,
    private val myAddressesUseCase: RouteApi,
    private val locationUseCase: AddressSource,
    private val orderUseCase: TripStateApi,
    private val serviceUseCase: Marker
) : BasePresenter<MvpView>() {

    private var selectedAddress: MyAddress? = null

    /**
     * The cast requires the attached view to be a MyAddressesView, and the address list is fetched
     * again on every attach.
     */
    override fun attachView(view: MvpView?) {
        super.attachView(view as MyAddressesView)
        subscribe(myAddressesUseCase.getRoutes(), AddressesLoadedHandler(this), ErrorLogHandler)
    }

    fun addNewAddress() {
        router.navigateTo(MyAddressGeocodingScreen(
            GeocodingScreenData("myAddressGeocodingFragment", "myAddressFragment")))
    }

    fun goBack() {
        router.exit()
    }

    /**
     * Deletes the selected address's route and, on success, removes its row through
     * onAddressLoaded; errors are only logged.
     */
    fun refreshSelectedAddress() {
        selectedAddress?.let {
            subscribeSafely(
                myAddressesUseCase.deleteRoute(it.id),
                { onAddressLoaded(this) },
                LoadErrorLogger
            )
        }
    }

    fun openAddressDetails() {
        (viewState as MyAddressesView).showEmptyState()
        selectedAddress?.let { router.navigateTo(MyAddressDetailsScreen(it)) }
    }

    /**
     * Example: name "Home" gives title "Home" and the address subtitle. A blank name with null
     * addressDetails gives the address title and an empty subtitle.
     */
    fun selectAddress(model: MyAddress) {
        selectedAddress = model
        val title: String = if (model.name.isNotBlank()) model.name else model.address.clientAddress.title
        if (model.address.clientAddress.addressDetails != null || model.name.isNotBlank()) {
            (viewState as MyAddressesView).showErrorDialog(title, model.address.clientAddress.subtitle)
        } else {
            (viewState as MyAddressesView).showErrorDialog(title, "")
        }
    }

    fun requestRideFromAddress() {
        // Returns early when nothing is selected. Known coordinates become the current location
        // before the trip is confirmed and given this address as the client address.
        val existingOrder = selectedAddress?.address ?: return
        existingOrder.clientAddress.coordinates?.let {
            locationUseCase.setCurrentLocation(it.toLocation())
        }
        orderUseCase.confirmTrip()
        orderUseCase.setClientAddress(existingOrder)
        // handleServiceResponse decides the next step from the service answer; failures are only
        // logged.
        subscribe(
            (serviceUseCase as ServiceInfoRepository).observePaymentMethods(),
            { handleServiceResponse(this, it) },
            ServiceErrorLogger
        )
    }

    fun setDepartureAddress() {
        val existingOrder = selectedAddress?.address ?: return
        orderUseCase.confirmTrip()
        orderUseCase.clearSelectionState()
        orderUseCase.setDriverAddress(existingOrder)
        // A "stub" service key skips departure geocoding and goes straight to order creation.
        val nextStep = if ((serviceUseCase as ServiceInfoRepository).getServiceKey() == "stub") {
            OrderCreationScreen("myAddressFragment")
        } else {
            AddressDepartureScreen(GeocodingScreenData("addressDepartureFragment", "myAddressFragment", false))
        }
        router.runThenForward(nextStep) {
            (viewState as MyAddressesView).showEmptyState()
        }
    }

    companion object {
        /**
         * A "stub" kind shows its label, or an empty message if the label is null, and stays on
         * this screen. Otherwise the trip state comes from the first option, or null when there
         * are none. The rule's interface then picks the screen: SIMPLE opens order creation, and
         * anything else, including a null rule, opens destination entry with the flag true only
         * for ADVANCED.
         */
        fun handleServiceResponse(presenter: MyAddressPresenter, option: ServiceKind) {
            if (option.kind == "stub") {
                val message = option.label ?: ""
                (presenter.viewState as MyAddressesView).showMessage(message)
            } else {
                presenter.orderUseCase.setTripState(option.options?.firstOrNull()?.let { it.toDtoOrder() })
                val screen = when (option.rule?.mainInterface) {
                    OrderMode.SIMPLE -> OrderCreationScreen("myAddressFragment")
                    else -> {
                        AddressDestinationScreen(GeocodingScreenData(
                            "addressDestinationFragment",
                            "myAddressFragment",
                            option.rule?.mainInterface == OrderMode.ADVANCED))
                    }
                }
                presenter.router.runThenForward(screen) {
                    (presenter.viewState as MyAddressesView).showEmptyState()
                }
            }
        }

        /**
         * Reads selectedAddress when the delete completes, removes that row from the list and
         * closes the action sheet.
         */
        fun onAddressLoaded(presenter: MyAddressPresenter) {
            presenter.selectedAddress?.let {
                (presenter.viewState as MyAddressesView).removeAddressRow(it.id)
                (presenter.viewState as MyAddressesView).showEmptyState()
            }
        }
    }

    /**
     * Logs delete failures through Timber; the user sees nothing.
     */
    private object LoadErrorLogger : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            timber.log.Timber.e(error)
        }
    }

    private object ServiceErrorLogger : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            timber.log.Timber.e(error)
        }
    }
}
