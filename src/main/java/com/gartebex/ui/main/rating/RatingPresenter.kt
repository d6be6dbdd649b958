/*
 * The presenter holds the state of one rating screen. The fragment sets the order id and
 * navigation type in onCreate. onFirstViewAttach seeds the rating from the repository's seat count
 * and loads suggestions. Each new rating is stored back there and triggers a reload. Confirm, once
 * the send succeeds, and cancel both end in handleCompletion, which clears the seat count and
 * navigates.
 */
package com.gartebex.ui.main.rating

import com.gartebex.model.Feedback
import com.gartebex.model.Suggestion
import com.gartebex.repository.impl.AppSettings
import com.gartebex.repository.impl.OrderRepositoryImpl
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import timber.log.Timber

/**
 * Rates a finished order: the stars given on the completion screen (kept as the seat count) pick
 * the server's question and suggestions; confirm sends rating, ticked suggestions and comment.
 */
@InjectViewState
internal class RatingPresenter(
    private val router: Router,
    private val orderRepository: OrderRepositoryImpl,
    private val appSettingsUseCase: AppSettings
) : BasePresenter<RatingView>() {

    private var orderId = 0L
    private var navigationType = "regularNavigation"
    /**
     * 0 means no stars yet; loadSuggestions does nothing while the rating is 0 or below.
     */
    private var rating = 0
    /**
     * Replaced only by a successful load. Confirm reads isSelected from these same objects, which
     * the fragment's rows were built from.
     */
    private var suggestions: List<Suggestion> = emptyList()
    /**
     * Stays null until the comment dialog reports text, and is sent as null in that case.
     */
    private var comment: String? = null

    /**
     * Only onConfirmClicked and handleCompletion read these values.
     */
    fun setOrderArguments(id: Long, navigationType: String) {
        orderId = id
        this.navigationType = navigationType
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // A null seat count becomes 0, so no suggestions are requested until the user picks stars.
        rating = orderRepository.seatCount ?: 0
        viewState.showRating(rating)
        loadSuggestions()
    }

    fun onRatingChanged(rating: Int) {
        // An unchanged value returns early. For example, the bar reporting 4 while rating is
        // already 4 neither writes the seats nor reloads.
        if (rating == this.rating) return
        this.rating = rating
        // Stored as the repository's seat count, which onFirstViewAttach reads as the starting
        // rating and handleCompletion resets.
        orderRepository.setSeats(rating)
        loadSuggestions()
    }

    fun setComment(comment: String) {
        this.comment = comment
    }

    fun onConfirmClicked() {
        // Example: rating 5, suggestions A (selected) and B (not), no comment → Feedback(5, ["A"],
        // null).
        val feedback = Feedback(rating, suggestions.filter { it.isSelected }.map { it.title }, comment)
        // Navigation happens only after the send succeeds. On an error it is logged and the screen
        // stays open.
        subscribe(orderRepository.sendFeedback(orderId, feedback), { handleCompletion() }, { Timber.e(it) })
    }

    fun onCancelClicked() {
        handleCompletion()
    }

    /** Leaves the rating the way the completion screen leaves: back to order creation. */
    fun handleCompletion() {
        // Resets the stored rating so the next rating screen starts from 0.
        orderRepository.setSeats(0)
        val screen = if (appSettingsUseCase.isRoundTrip()) OneScreenOrderCreation() else DepartureMapScreen()
        // "regularNavigation" goes back to that screen in the existing chain. Any other value
        // makes it the new root, dropping the chain.
        if (navigationType == "regularNavigation") router.backTo(screen) else router.newRootScreen(screen)
    }

    private fun loadSuggestions() {
        // A rating of 0 or below sends no request and leaves the earlier suggestions as they are.
        if (rating <= 0) return
        subscribe(orderRepository.loadOrdersPage(rating), { questions ->
            questions.firstOrNull()?.let {
                // The list is stored before it is shown, so confirm reads the same objects the
                // rows display.
                suggestions = it.suggestions
                viewState.showReviewOptions(it.question, it.suggestions)
            }
        }, { Timber.e(it) })
    }
}
