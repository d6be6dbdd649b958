/*
 * Runs a repeating timer for the test map screen: the first view attach starts it, and each finish
 * sends onTimerElapsed to the view.
 */
package com.gartebex.ui.main.testMap

import com.gartebex.countdown.TimerSlots
import com.gartebex.ui.common.base.BasePresenter
import moxy.InjectViewState

@InjectViewState
class TestMapPresenter : BasePresenter<TestMapView>() {

    private fun startTimer() {
        // Calls cancel on slot 1 before a new slot-1 timer is built.
        with(
            TimerSlots.SlotTimerBuilder(1)
                .cancel()
        ) {
            this
        }

        // Each elapsed timer notifies the view and schedules the next one
        with(TimerSlots.SlotTimerBuilder(1)) {
            setFinishAction {
                viewState.onTimerElapsed()
                startTimer()

            }
            start()
        }
    }

    /**
     * Moxy calls this only for the first attached view, so the cycle starts once and then restarts
     * from its finish action.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        startTimer()
    }


}
