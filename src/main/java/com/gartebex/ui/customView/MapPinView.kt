/*
 * Inflates the pin layout into itself and changes what it shows by posting runnables to its own
 * queue, so each step runs later on the main thread in the order posted. setPinState maps each
 * PinState to a sequence of steps. Results other than Hidden and Shown go through showResult,
 * which stops the search animation before showing a child view and scaling it up.
 */
package com.gartebex.ui.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.gartebex.client.istrinskoetaxi.R

/** The departure pin: search animation, waiting minutes, a sad or a contractor face. */
class MapPinView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    init {
        View.inflate(context, R.layout.view_map_pin, this)
    }

    /**
     * This is a plain findViewById, which searches the view tree again on every call.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    fun setPinState(state: PinState) {
        when (state) {
            PinState.Hidden -> {
                post(ResetPinLayoutRunnable(this))
                post(ResetSearchPinRunnable(this))
            }
            PinState.Shown -> post(ShowSearchAnimationRunnable(this))
            PinState.Sad -> {
                showResult(R.id.pinSadImageView, ShowSadPinRunnable(this))
                post(HideWaitingTimeRunnable(this))
                post(HideWaitingTimeMinRunnable(this))
            }
            PinState.Contractor -> {
                showResult(R.id.pinContractorImageView, ShowContractorPinRunnable(this))
                post(HideWaitingTimeRunnable(this))
                post(HideWaitingTimeMinRunnable(this))
                post(HideSadPinRunnable(this))
            }
            is PinState.Waiting -> {
                post(HideSadPinRunnable(this))
                // Waiting posts ResetSearchPinRunnable twice, once for each showResult call, after
                // first hiding the sad face.
                showResult(R.id.pinWaitingTimeTextView, ShowWaitingTimeRunnable(this, state.waitingTime))
                showResult(R.id.pinWaitingTimeMinTextView, ShowWaitingTimeMinRunnable(this))
            }
        }
    }

    /** Stops the search animation and pops the view of [id] in after [show]. */
    private fun showResult(id: Int, show: Runnable) {
        post(ResetSearchPinRunnable(this))
        post(show)
        // This step is queued after show, so the child is scaled to full size only after that
        // runnable has run. An id that is not found makes this step do nothing.
        post { findCachedViewById(id)?.animate()?.scaleX(1f)?.scaleY(1f)?.start() }
    }
}
