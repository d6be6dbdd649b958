/*
 * Rating screen built on RatingPresenter. onCreate passes the order id and navigation type from
 * the fragment arguments. View setup attaches listener objects to the rating bar, the cancel and
 * confirm texts, the comment text and the toolbar close icon. The presenter pushes back the star
 * value, and later the question with one checkbox row per suggestion. A back press always goes to
 * the presenter's cancel.
 */
package com.gartebex.ui.main.rating

import android.os.Bundle
import android.view.View
import com.google.android.material.checkbox.MaterialCheckBox
import com.gartebex.client.istrinskoetaxi.R
import com.gartebex.model.Suggestion
import com.gartebex.ui.common.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_rating.*
import moxy.presenter.InjectPresenter

internal class RatingFragment : BaseFragment(), RatingView {

    @InjectPresenter
    lateinit var presenter: RatingPresenter

    override val layoutResId: Int = R.layout.fragment_rating

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the presenter keeps its own defaults. A bundle without "orderId" gives
        // 0 through getLong, and a missing "navigationType" becomes "regularNavigation".
        arguments?.let {
            presenter.setOrderArguments(it.getLong("orderId"), it.getString("navigationType") ?: "regularNavigation")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close icon and the cancel text get the same listener type.
        setupToolbar(toolbar, R.drawable.ic_close_black, RatingCancelClickListener(this))
        fragmentRatingRatingBar.onRatingBarChangeListener = RatingBarChangeListener(this)
        fragmentRatingCancelTextView.setOnClickListener(RatingCancelClickListener(this))
        fragmentRatingConfirmTextView.setOnClickListener(RatingConfirmClickListener(this))
        fragmentRatingCommentTextView.setOnClickListener(ClickActionListener { showCommentDialog() })
    }

    /**
     * Returning true marks the press as handled here, so leaving the screen is left to the
     * presenter's cancel path.
     */
    override fun consumeBackPress(): Boolean {
        presenter.onCancelClicked()
        return true
    }

    override fun showRating(rating: Int) {
        // RatingBar takes a float; a rating of 0 shows no filled stars.
        fragmentRatingRatingBar.rating = rating.toFloat()
    }

    override fun showReviewOptions(title: String, suggestions: List<Suggestion>) {
        fragmentRatingTitleTextView.text = title
        // Clearing the layout first means a reload after a rating change replaces the old rows
        // instead of appending to them.
        fragmentRatingSuggestionsLinearLayout.removeAllViews()
        for (suggestion in suggestions) {
            // Passing false takes layout params from the parent without attaching the row; addView
            // below attaches it.
            val row = layoutInflater.inflate(R.layout.item_rating_parameter, fragmentRatingSuggestionsLinearLayout, false)
            // The !! requires item_rating_parameter to contain itemRatingParameterCheckBox.
            // Without it, showing the options throws.
            row.findViewById<MaterialCheckBox>(R.id.itemRatingParameterCheckBox)!!.apply {
                text = suggestion.title
                isChecked = suggestion.isSelected
            }
            // the toggle flips the suggestion itself, which the presenter reads on confirm
            row.setOnClickListener(SuggestionToggleClickListener(suggestion, row) { _: Any? -> })
            fragmentRatingSuggestionsLinearLayout.addView(row)
        }
    }

    private fun showCommentDialog() {
        // The dialog's text goes to presenter.setComment. The dialog is shown on the child
        // fragment manager, tagged with its class's simple name.
        RatingCommentDialog().apply { setOnCommentReady { presenter.setComment(it) } }
            .show(childFragmentManager, RatingCommentDialog::class.java.simpleName)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
