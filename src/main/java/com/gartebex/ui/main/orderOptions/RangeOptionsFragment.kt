/*
 * Screen for choosing order options and editing a comment, driven by RangeOptionsPresenter through
 * the RangeOptionsView methods. Input flows one way. Switch toggles, comment edits, back presses
 * and the close icon go to the presenter or its view state. The presenter then calls the view
 * methods here to render the option list and the comment, and to show or hide the clear button.
 * Moxy injects the presenter into the annotated field.
 */
package com.gartebex.ui.main.orderOptions

import android.os.Bundle
import android.view.View
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.OrderOption
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.addAfterTextChangedListener
import com.gartebex.util.hideKeyboard
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import kotlinx.android.synthetic.main.fragment_range_options.*
import moxy.presenter.InjectPresenter

class RangeOptionsFragment :
    BaseFragment(),
    RangeOptionsView {

    companion object {
        const val DEFAULT_CODE = 0
    }

    @InjectPresenter
    lateinit var presenter: RangeOptionsPresenter

    override val layoutResId: Int
        get() = R.layout.fragment_range_options

    /**
     * Returning true marks the back press as handled, and the presenter decides how the screen is
     * left.
     */
    override fun consumeBackPress(): Boolean {
        presenter.onBackPressed()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rangeOptionsEditCloseImageView.setOnClickAction {
            // The command goes through viewState, so Moxy records it as well as applying it to the
            // attached view.
            presenter.viewState.clearComment()
        }

        rangeOptionsEditText.addAfterTextChangedListener {
            presenter.onCommentChanged(it)
        }

        setupToolbar(toolbar, navigationOnClickListener = RangeOptionsClickListener(this))
    }

    override fun showOptions(optionsOrder: List<OrderOption>, sign: String) {
        val adapter = OptionsAdapter(optionsOrder, sign) { id, isChecked ->
            presenter.setOptionChecked(id, isChecked)
        }
        contOptionRecyclerView.apply {
            isNestedScrollingEnabled = false
            this.adapter = adapter
            setHasFixedSize(true)
            // The cache holds a view for every option, so rows scrolled off screen keep their
            // bound switch state instead of being rebound.
            setItemViewCacheSize(adapter.itemCount)
        }
    }

    override fun showComment(commentOrder: String) {
        rangeOptionsEditText.setText(commentOrder)
    }

    override fun hideCloseButton() {
        rangeOptionsEditCloseImageView.hideView()
    }

    override fun showCloseButton() {
        rangeOptionsEditCloseImageView.show()
    }

    override fun clearComment() {
        rangeOptionsEditText.text.clear()
    }

    override fun hideKeyboard() {
        rangeOptionsEditText.hideKeyboard()
    }
}
