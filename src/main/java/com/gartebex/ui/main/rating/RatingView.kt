/*
 * Moxy view contract for the rating screen. SkipStrategy means commands reach only an attached
 * view and are never replayed.
 */
package com.gartebex.ui.main.rating

import com.gartebex.model.Suggestion
import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

internal interface RatingView: MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun showReviewOptions(title: String, suggestions: List<Suggestion>)

    @StateStrategyType(SkipStrategy::class)
    fun showRating(rating: Int)
}
