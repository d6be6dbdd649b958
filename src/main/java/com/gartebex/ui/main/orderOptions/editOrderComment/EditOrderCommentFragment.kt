/*
 * Edits the comment on an order. In onCreate it reads a CommentWithOrderId from the arguments and
 * hands it to the presenter. onViewCreated then wires the clear icon, the text listener, the
 * submit text and the toolbar to presenter calls. The presenter answers through the
 * EditOrderCommentView methods. Each of these looks views up by id from requireView(), so they may
 * only run while the fragment's view exists. Back presses go to presenter.onCancel.
 */
package com.gartebex.ui.main.orderOptions.editOrderComment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.CommentWithOrderId
import com.gartebex.ui.common.base.BaseFragment
import com.gartebex.util.addAfterTextChangedListener
import com.gartebex.util.hideKeyboard
import com.gartebex.util.hideView
import com.gartebex.util.setOnClickAction
import com.gartebex.util.show
import moxy.presenter.InjectPresenter

class EditOrderCommentFragment: BaseFragment(), EditOrderCommentView {

    companion object {
        const val initialFlag = 0
    }

    /**
     * Moxy sets this field through the generated PresentersBinder. Reading it before then throws
     * UninitializedPropertyAccessException, as with any unset lateinit.
     */
    @InjectPresenter
    lateinit var presenter: EditOrderCommentPresenter

    override val layoutResId = R.layout.fragment_edit_order_comment

    /**
     * Hides the clear icon and drops the text to 16dp. showCloseButton is the mirror case at 18dp,
     * so the size follows whether the field is empty.
     */
    override fun showCloseButtonHidden() {
        val closeImageView = requireView().findViewById<ImageView>(R.id.fragmentEditOrderCommentEditCloseImageView)
        closeImageView!!.hideView()
        requireView().findViewById<EditText>(R.id.fragmentEditOrderCommentEditText)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }

    override fun showCloseButton() {
        val closeImageView = requireView().findViewById<ImageView>(R.id.fragmentEditOrderCommentEditCloseImageView)
        closeImageView!!.show()
        requireView().findViewById<EditText>(R.id.fragmentEditOrderCommentEditText)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
    }

    override fun hideKeyboard() {
        val commentEditText = requireView().findViewById<EditText>(R.id.fragmentEditOrderCommentEditText)
        commentEditText!!.hideKeyboard()
    }

    override fun setCommentText(commentOrder: String) {
        requireView().findViewById<EditText>(R.id.fragmentEditOrderCommentEditText)!!.setText(commentOrder)
    }

    /**
     * Returning true marks the back press as handled, so the default back action never runs.
     * Leaving the screen is left to onCancel, which replaces the screen only when data was set.
     */
    override fun consumeBackPress(): Boolean {
        presenter.onCancel()
        return true
    }

    override fun clearText() {
        requireView().findViewById<EditText>(R.id.fragmentEditOrderCommentEditText)!!.text.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one the opener stores. If the arguments or the entry are missing,
        // the presenter gets no data and its cancel, submit, error and loading paths all do
        // nothing.
        val dataToChangeComment = arguments?.getParcelable<CommentWithOrderId>("dataToChangeComment")
        dataToChangeComment?.let {
            presenter.setCommentWithOrderId(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Goes through presenter.viewState rather than calling clearText directly. That way the
        // command is recorded by Moxy like the presenter's own commands and replayed to a
        // recreated view.
        requireView().findViewById<ImageView>(R.id.fragmentEditOrderCommentEditCloseImageView)!!.setOnClickAction {
            presenter.viewState.clearText()
        }

        with(requireView().findViewById<EditText>(R.id.fragmentEditOrderCommentEditText)!!) {
            // Every text change reaches onCommentChanged, which picks between showCloseButton and
            // showCloseButtonHidden.
            addAfterTextChangedListener {
                presenter.onCommentChanged(it.toString())
            }
        }

        requireView().findViewById<TextView>(R.id.fragmentEditOrderCommentSubmitCommentTextView)!!.setOnClickAction {
            presenter.onSubmit()
        }
        val toolbar = requireView().findViewById<Toolbar>(R.id.rangeOptionsToolbarContainerView)
        setupToolbar(toolbar!!, navigationOnClickListener = EditOrderCommentClickListener(this))
    }
}
