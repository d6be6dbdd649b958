/*
 * Keeps an active order's destination stops in ActiveOrderApi and mirrors them to the view. The
 * fragment calls setAddresses with the starting list, which is also snapshotted here. Moves and
 * removals are forwarded by position to the use case. saveAddresses compares the use case's
 * current stops with the snapshot, then either sends a server request or exits at once.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses

import com.gartebex.domain.ActiveOrderApi
import com.gartebex.model.ClientAddress
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.GeocodingScreenData
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class ProcessingDestinationAddressPresenter(
    private val orderProcessingUseCase: ActiveOrderApi,
    private val router: Router
) : BasePresenter<ProcessingDestinationAddressView>() {

    private var orderId = 0L
    private var addresses = arrayListOf<ClientAddress>()

    override fun attachView(view: ProcessingDestinationAddressView) {
        super.attachView(view)
        // Runs on every attach. The view uses a one-execution strategy, so this re-send is what
        // repaints the list after the view is recreated.
        viewState.showAddresses(orderProcessingUseCase.stopList.map { it.clientAddress })
    }

    fun moveAddress(fromPosition: Int, toPosition: Int) =
        orderProcessingUseCase.setTimeWindow(fromPosition, toPosition)

    fun removeAddress(position: Int) =
        orderProcessingUseCase.setDriverCount(position)

    fun openAddressSearch() =
        router.navigateTo(
            AddressDestinationScreen(
                GeocodingScreenData(
                    "processingAddressDestinationFragment",
                    "processingDestinationAddressesFragment",
                    false
                )
            )
        )

    fun setAddresses(orderId: Long, addresses: List<ClientAddress>) {
        this.orderId = orderId
        // Copied into a new list, so later edits to the caller's list leave the snapshot used by
        // saveAddresses unchanged.
        this.addresses = arrayListOf(*addresses.toTypedArray())
        orderProcessingUseCase.setStops(addresses)
    }

    fun saveAddresses() {
        val stops = orderProcessingUseCase.stopList.toTypedArray()
        // Only send the stops to the server when their order was changed
        if (!addresses.toTypedArray().contentEquals(stops)) {
            // The request runs on the io scheduler and the exit runs on the main thread. On error
            // the consumer receives the exception and the screen stays open.
            disposables().add(
                orderProcessingUseCase.payOrder(orderId)
                    .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(
                        { router.exit() },
                        ErrorLogConsumer.INSTANCE
                    )
            )
        } else {
            router.exit()
        }
    }

}
