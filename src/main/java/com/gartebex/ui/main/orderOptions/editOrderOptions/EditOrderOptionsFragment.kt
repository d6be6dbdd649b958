/*
 * Shows an existing order's options as a checkable list and passes each toggle to
 * EditOrderOptionsPresenter, which sends the new selection for that order. onCreate gives the
 * presenter the EditOrderOptionsData taken from the arguments before any view is attached, since
 * the presenter's first attach reads it. The back press and the toolbar navigation both lead out
 * of the screen through the presenter or EditOrderOptionsClickListener.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.EditOrderOptionsData
import com.gartebex.model.OrderOption
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.ui.main.orderOptions.OptionsAdapter
import kotlinx.android.synthetic.main.fragment_edit_order_options.*
import moxy.presenter.InjectPresenter

class EditOrderOptionsFragment : BaseFragment(), EditOrderOptionsView {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    @InjectPresenter
    lateinit var presenter: EditOrderOptionsPresenter

    override val layoutResId: Int = R.layout.fragment_edit_order_options


    /**
     * Each call installs a new OptionsAdapter in place of the old one, and the adapter's callback
     * reports the option id and its new checked state straight to toggleOption.
     */
    override fun showListOptions(optionsOrder: List<OrderOption>, sign: String) {
        fragmentEditOrderOptionsOptionRecyclerView.adapter = OptionsAdapter(
            optionsOrder,
            sign
        ) { optionId, checked ->
            presenter.toggleOption(optionId, checked)
        }
    }

    override fun consumeBackPress(): Boolean {
        // Goes to order processing for the current order id, and returning true reports the back
        // press as handled.
        presenter.openOrderProcessing()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This has to come after super.onCreate because it reads the lateinit presenter field. If
        // the arguments or the "dataToChangeOptions" parcel are missing, the presenter keeps null
        // options, so no list is shown and no order polling starts.
        arguments?.getParcelable<EditOrderOptionsData>("dataToChangeOptions")?.also {
            presenter.setOptions(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(
            rangeOptionsToolbarContainerView as Toolbar,
            navigationOnClickListener = EditOrderOptionsClickListener(this)
        )
    }

}
