/*
 * Zero-argument function object that calls handleCompletion on the wrapped RatingPresenter each
 * time it is invoked.
 */
package com.gartebex.ui.main.rating

private class RatingPresenterTrigger(private val presenter: RatingPresenter) : Function0<Unit> {

    override fun invoke() {
        presenter.handleCompletion()
    }
}
