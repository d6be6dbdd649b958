package com.gartebex.ui.main.orderOptions

import com.gartebex.domain.Marker
import com.gartebex.domain.TripStateApi
import com.gartebex.model.OrderOption
import com.gartebex.model.Tariff
import com.gartebex.mapping.toDomainItem
import com.gartebex.mapping.toDriverInfo
import com.gartebex.mapping.toDtoItem
import com.gartebex.mapping.toDtoOrder
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.util.runThenCloseFlow
import ru.terrakok.cicerone.Router
import moxy.InjectViewState

@InjectViewState
class RangeOptionsPresenter(
    private val router: Router,
    private val orderUseCase: TripStateApi,
    private val serviceUseCase: Marker
) : BasePresenter<RangeOptionsView>() {

    private var promoCodes: List<OrderOption>? = null

    /**
     * Resolved once on first use: the trip state's tariff, else the first service option; get(0)
     * throws on an empty list.
     */
    private val defaultOption: Tariff? by lazy {
        orderUseCase.tripState?.toDriverInfo()
            ?: serviceUseCase.getServiceOptions()?.get(0)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Saved promo codes take priority over the default tariff's options; with neither, no list
        // is shown and promoCodes stays null.
        val options = orderUseCase.promoCodes
            ?.map { it.toDomainItem() }
            ?: defaultOption?.optionsOrder
        if (options != null) {
            promoCodes = options
            val optionsSign = serviceUseCase.getSelectedOptionName()
            viewState.showOptions(options, optionsSign)
        }

        val defaultComment = orderUseCase.driverPhone.orEmpty()
        viewState.showComment(defaultComment)
    }

    fun onBackPressed() {
        // Options are submitted before the flow closes.
        router.runThenCloseFlow {
            submitOptions()
        }
    }

    fun onCommentChanged(textComment: String) {
        // Every edit is saved immediately, not only on back.
        orderUseCase.saveDriverName(textComment)
        if (textComment.isNotEmpty()) {
            viewState.showCloseButton()
        } else {
            viewState.hideCloseButton()
        }
    }

    private fun submitOptions() {
        viewState.hideKeyboard()
        // Written even when null, so a missing default clears the stored trip state.
        orderUseCase.tripState = defaultOption?.toDtoOrder()
        promoCodes?.map { it.toDtoItem() }
            ?.let { orderUseCase.setPromoCodes(it) }
    }

    fun setOptionChecked(optionId: Long, isChecked: Boolean) {
        // Mutates the shown option in place, so submitOptions maps the checked state later;
        // unknown ids are ignored.
        promoCodes?.find { it.id == optionId }?.checked = isChecked
    }
}
