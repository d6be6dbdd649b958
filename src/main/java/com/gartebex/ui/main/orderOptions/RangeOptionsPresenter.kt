/*
 * Presents the order options and a comment for the options screen. On first attach it loads the
 * option list from saved promo codes or, failing that, from the default tariff, and shows it with
 * the selected option name as its sign. Switch changes mutate that list in place. Comment edits
 * are written to TripStateApi at once. The tariff and the edited list are written only when the
 * back press runs submitOptions.
 */
package com.gartebex.ui.main.orderOptions

import com.gartebex.domain.Marker
import com.gartebex.domain.TripStateApi
import com.gartebex.model.OrderOption
import com.gartebex.model.Tariff
import com.gartebex.mapping.toDomainItem
import com.gartebex.model.toUiModel
import com.gartebex.mapping.dto.Order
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

    /**
     * Null until onFirstViewAttach finds options, and while it is null, toggles and submitOptions
     * have nothing to act on.
     */
    private var promoCodes: List<OrderOption>? = null

    /**
     * Computed once on first use: the trip state when one exists, otherwise the first service
     * option.
     */
    private val defaultOption: Tariff? by lazy {
        orderUseCase.getTripState()?.toUiModel()
            ?: serviceUseCase.getServiceOptions()?.get(0)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        val options = orderUseCase.getPromoCodes()
            ?.map { it.toDomainItem() }
            ?: defaultOption?.options
        if (options != null) {
            promoCodes = options
            val optionsSign = serviceUseCase.getSelectedOptionName()
            viewState.showOptions(options, optionsSign)
        }

        // A null value is shown as an empty comment.
        val defaultComment = orderUseCase.getDriverPhone().orEmpty()
        viewState.showComment(defaultComment)
    }

    fun onBackPressed() {
        router.runThenCloseFlow {
            submitOptions()
        }
    }

    fun onCommentChanged(textComment: String) {
        orderUseCase.setDriverName(textComment)
        if (textComment.isNotEmpty()) {
            viewState.showCloseButton()
        } else {
            viewState.hideCloseButton()
        }
    }

    private fun submitOptions() {
        viewState.hideKeyboard()
        orderUseCase.setTripState(defaultOption?.toDtoOrder())
        // Each option is copied into an Order with its Float value converted to BigDecimal, and
        // nothing is saved when no list was loaded.
        promoCodes?.map { Order(it.id, it.name, it.unit, it.value.toBigDecimal(), it.checked) }
            ?.let { orderUseCase.setPromoCodes(it) }
    }

    fun setOptionChecked(optionId: Long, isChecked: Boolean) {
        // This mutates the same OrderOption objects the adapter binds, so a rebound row shows the
        // new state. Unknown ids are ignored.
        promoCodes?.find { it.id == optionId }?.checked = isChecked
    }
}
