/*
 * Draws an order receipt in which each main price item becomes a title-and-price row. An optional
 * second list appears below a separator, with its titles in a bold font. Each price is the
 * formatted cost followed by a sign string supplied by the presenter. onCreate takes both lists
 * from the Parcelable array arguments "resultCheckItems" and "additionalResultCheckItems" and
 * passes them to the presenter, which calls showCheckItems on first attach.
 */
package com.gartebex.ui.common.widgetOrderCheck

import android.graphics.Typeface
import android.os.Bundle
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.PriceItem
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.formatPrice
import com.gartebex.util.show
import kotlinx.android.synthetic.main.item_check_row.view.*
import kotlinx.android.synthetic.main.view_widget_check.*
import moxy.presenter.InjectPresenter

class WidgetOrderCheckFragment:BaseFragment(),
    WidgetOrderCheckView {
    private val layoutId = R.layout.view_widget_check

    @InjectPresenter lateinit var presenter: WidgetOrderCheckPresenter

    override val layoutResId get() = layoutId

    override fun showCheckItems(
        resultCheckItemsList: ArrayList<PriceItem>,
        additionalResultCheckItemsList: ArrayList<PriceItem>?,
        sign: String
    ) {
        // Rows are appended without clearing the container first, so each call adds to the rows
        // already shown.
        resultCheckItemsList.forEach {
            val priceRowView = layoutInflater.inflate(
                R.layout.item_check_row,
                checkResultCheckItemsLinearLayout, false
            )
            // If formatPrice returns "150" and the sign is "X", the row shows "150 X"; an empty
            // sign leaves a trailing space.
            val value = "${it.cost.formatPrice()} $sign"
            priceRowView.itemCheckRowNameTextView.text = it.title
            priceRowView.itemCheckRowValueTextView.text = value
            checkResultCheckItemsLinearLayout.addView(priceRowView)
        }

        // The separator appears whenever the extra list is non-null, even if that list is empty.
        additionalResultCheckItemsList?.let {additionalList ->
            checkSeparatorView.show()
            additionalList.forEach {
                val priceRowView = layoutInflater.inflate(
                    R.layout.item_check_row,
                    checkAdditionalResultLinearLayout, false
                )
                val value = "${it.cost.formatPrice()} $sign"
                priceRowView.itemCheckRowNameTextView.text = it.title
                priceRowView.itemCheckRowValueTextView.text = value
                // The bold condensed font is loaded from assets for every extra row, and only the
                // title uses it.
                priceRowView.itemCheckRowNameTextView.typeface = Typeface.createFromAsset(context?.assets, "fonts/Roboto/RobotoCondensed-Bold.ttf")
                checkAdditionalResultLinearLayout.addView(priceRowView)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An absent key yields null; a null main list means the presenter shows nothing.
        arguments?.let {
            presenter.setCheckItems(
                resultCheckItems = it.getParcelableArrayList("resultCheckItems"),
                additionalResultCheckItems = it.getParcelableArrayList("additionalResultCheckItems")
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
