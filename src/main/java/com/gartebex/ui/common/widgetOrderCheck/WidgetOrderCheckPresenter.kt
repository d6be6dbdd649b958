/*
 * Keeps the two price-item lists handed over by the fragment. On the first view attach it sends
 * them to the view together with a sign string, which it reads from the settings option name in
 * the repository's current order state.
 */
package com.gartebex.ui.common.widgetOrderCheck

import com.gartebex.model.PriceItem
import com.gartebex.domain.network.AppRepository
import com.gartebex.ui.common.base.BasePresenter
import moxy.InjectViewState

@InjectViewState
class WidgetOrderCheckPresenter(private val generalDataSource: AppRepository
): BasePresenter<WidgetOrderCheckView>() {
    /**
     * Stays null until setCheckItems is called. A null main list skips display entirely, while a
     * null extra list only hides the extra section.
     */
    private var resultCheckItems: ArrayList<PriceItem>? = null

    private var additionalResultCheckItems: ArrayList<PriceItem>? = null
    fun setCheckItems(resultCheckItems: ArrayList<PriceItem>?, additionalResultCheckItems: ArrayList<PriceItem>?){
        this.resultCheckItems = resultCheckItems
        this.additionalResultCheckItems = additionalResultCheckItems

    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        resultCheckItems?.let {
            // A null anywhere along settings, option or name gives an empty sign.
            val sign = generalDataSource.getOrderStateRef().get().settings?.option?.name ?: ""
            viewState.showCheckItems(
                resultCheckItemsList = it,
                additionalResultCheckItemsList = additionalResultCheckItems,
                sign = sign
            )
        }
    }

}
