/*
 * Wraps CountDownTimer with a one-second tick, passing each tick's remaining milliseconds to an
 * optional callback and running both finish callbacks in order.
 */
package com.gartebex.countdown

import android.os.CountDownTimer

class TickTimer(
    millis: Long,
    private val tickAction: ((Long) -> Unit)?,
    private val finishAction: () -> Unit,
    private val extraFinishAction: (() -> Unit)?
) : CountDownTimer(millis, 1000) {

    override fun onFinish() {
        finishAction()
        extraFinishAction?.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
        tickAction?.invoke(millisUntilFinished)
    }
}
