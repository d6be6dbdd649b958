/*
 * Holds ten process-wide timer slots and a builder that starts, cancels or reads one of them by
 * index. start takes the builder's delay and actions, cancels the slot's current timer, stores a
 * fresh TickTimer in the slot and then starts it, so each slot runs at most one builder-started
 * timer at a time. Each slot has its own default duration, used when no delay is given. The slots
 * are plain fields of a singleton with no locking, shared by every builder that names the same
 * index.
 */
package com.gartebex.countdown

import android.os.CountDownTimer

object TimerSlots {
    /**
     * Each field is one slot holding the latest timer stored for it; a finished timer stays here
     * until cancel or the next start replaces it.
     */
    private var minuteTimer: CountDownTimer? = null
    private var quarterMinuteTimer: CountDownTimer? = null
    private var tenSecondTimer: CountDownTimer? = null
    private var secondTimer: CountDownTimer? = null
    private var tenSecondRetryTimer: CountDownTimer? = null
    private var fiveMinuteTimer: CountDownTimer? = null
    private var fiveSecondTimer: CountDownTimer? = null
    private var threeSecondTimer2: CountDownTimer? = null
    private var threeSecondRetryTimer: CountDownTimer? = null
    private var tenSecondHoldTimer: CountDownTimer? = null

    fun getMinuteTimer() = minuteTimer
    fun getQuarterMinuteTimer() = quarterMinuteTimer
    fun getTenSecondTimer() = tenSecondTimer
    fun getSecondTimer() = secondTimer
    fun getTenSecondRetryTimer() = tenSecondRetryTimer
    fun getFiveMinuteTimer() = fiveMinuteTimer
    fun getFiveSecondTimer() = fiveSecondTimer
    fun getThreeSecondTimer() = threeSecondTimer2
    fun getThreeSecondRetryTimer() = threeSecondRetryTimer
    fun getTenSecondHoldTimer() = tenSecondHoldTimer

    /**
     * Setters only swap the reference and never cancel; stopping the replaced timer is done by the
     * builder in startTimer before it stores the new one.
     */
    fun setMinuteTimer(timer: CountDownTimer?) {
        minuteTimer = timer
    }

    fun setQuarterMinuteTimer(timer: CountDownTimer?) {
        quarterMinuteTimer = timer
    }

    fun setTenSecondTimer(timer: CountDownTimer?) {
        tenSecondTimer = timer
    }

    fun setSecondTimer(timer: CountDownTimer?) {
        secondTimer = timer
    }

    fun setTenSecondRetryTimer(timer: CountDownTimer?) {
        tenSecondRetryTimer = timer
    }

    fun setFiveMinuteTimer(timer: CountDownTimer?) {
        fiveMinuteTimer = timer
    }

    fun setFiveSecondTimer(timer: CountDownTimer?) {
        fiveSecondTimer = timer
    }

    fun setThreeSecondTimer(timer: CountDownTimer?) {
        threeSecondTimer2 = timer
    }

    fun setThreeSecondRetryTimer(timer: CountDownTimer?) {
        threeSecondRetryTimer = timer
    }

    fun setTenSecondHoldTimer(timer: CountDownTimer?) {
        tenSecondHoldTimer = timer
    }

    /**
     * Slot numbers 0 to 9 select a field; any other number makes start and cancel do nothing and
     * getTimer return null. The setters return the builder for chaining and must be called before
     * start, because startTimer reads the actions at that moment.
     */
    class SlotTimerBuilder(private val slot: Int) {
        private var delaySeconds: Int? = null
        private var finishAction: (() -> Unit)? = null
        private var tickAction: ((Long) -> Unit)? = null

        /**
         * Null seconds means the slot's default duration is used.
         */
        fun setDelaySeconds(seconds: Int?) = apply { this.delaySeconds = seconds }
        fun setFinishAction(action: () -> Unit) = apply { this.finishAction = action }
        fun setTickAction(action: (Long) -> Unit) = apply { this.tickAction = action }

        fun start() {
            // Example: 5 seconds gives 5000 ms; with no delay set, duration stays null and slot 1
            // falls back to its 15000 ms default.
            val duration = delaySeconds?.times(1000)?.toLong()
            // Each branch stores the new timer in its slot first and reads it back, so the timer
            // started below is exactly the one the slot now holds.
            val timerToStart = when (slot) {
                0 -> {
                    setMinuteTimer(startTimer(getMinuteTimer(), duration, 60000L))
                    getMinuteTimer()
                }

                1 -> {
                    setQuarterMinuteTimer(startTimer(getQuarterMinuteTimer(), duration, 15000L))
                    getQuarterMinuteTimer()
                }

                2 -> {
                    setTenSecondTimer(startTimer(getTenSecondTimer(), duration, 10000L))
                    getTenSecondTimer()
                }

                3 -> {
                    setSecondTimer(startTimer(getSecondTimer(), duration, 1000L))
                    getSecondTimer()
                }

                4 -> {
                    setTenSecondRetryTimer(startTimer(getTenSecondRetryTimer(), duration, 10000L))
                    getTenSecondRetryTimer()
                }

                5 -> {
                    setFiveMinuteTimer(startTimer(getFiveMinuteTimer(), duration, 300000L))
                    getFiveMinuteTimer()
                }

                6 -> {
                    setFiveSecondTimer(startTimer(getFiveSecondTimer(), duration, 5000L))
                    getFiveSecondTimer()
                }

                7 -> {
                    setThreeSecondTimer(startTimer(getThreeSecondTimer(), duration, 3000L))
                    getThreeSecondTimer()
                }

                8 -> {
                    setThreeSecondRetryTimer(startTimer(getThreeSecondRetryTimer(), duration, 3000L))
                    getThreeSecondRetryTimer()
                }

                9 -> {
                    setTenSecondHoldTimer(startTimer(getTenSecondHoldTimer(), duration, 10000L))
                    getTenSecondHoldTimer()
                }

                else -> null
            }
            // Null only for an unknown slot, in which case nothing is started.
            timerToStart?.start()
        }

        /**
         * Receives the slot's previous timer, the requested duration in milliseconds and the
         * slot's default, and returns an unstarted timer.
         */
        private fun startTimer(timer: CountDownTimer?, startTime: Long?, defaultTime: Long): CountDownTimer {
            var timerRef: CountDownTimer? = null
            // Cancelling first keeps the replaced timer's ticks and finish actions from firing
            // alongside the new one.
            timer?.cancel()
            val startDuration = startTime ?: defaultTime
            // The finish callback drops the local reference to the finished timer
            val newTimer = TickTimer(
                millis = startDuration,
                tickAction = tickAction,
                finishAction = { timerRef = null },
                extraFinishAction = finishAction
            )
            timerRef = newTimer
            return newTimer
        }

        /**
         * Cancels and clears the slot, so no finish action runs and getTimer returns null
         * afterwards; unknown slots are ignored.
         */
        fun cancel() {
            when (slot) {
                0 -> {
                    getMinuteTimer()?.cancel()
                    setMinuteTimer(null)
                }

                1 -> {
                    getQuarterMinuteTimer()?.cancel()
                    setQuarterMinuteTimer(null)
                }

                2 -> {
                    getTenSecondTimer()?.cancel()
                    setTenSecondTimer(null)
                }

                3 -> {
                    getSecondTimer()?.cancel()
                    setSecondTimer(null)
                }

                4 -> {
                    getTenSecondRetryTimer()?.cancel()
                    setTenSecondRetryTimer(null)
                }

                5 -> {
                    getFiveMinuteTimer()?.cancel()
                    setFiveMinuteTimer(null)
                }

                6 -> {
                    getFiveSecondTimer()?.cancel()
                    setFiveSecondTimer(null)
                }

                7 -> {
                    getThreeSecondTimer()?.cancel()
                    setThreeSecondTimer(null)
                }

                8 -> {
                    getThreeSecondRetryTimer()?.cancel()
                    setThreeSecondRetryTimer(null)
                }

                9 -> {
                    getTenSecondHoldTimer()?.cancel()
                    setTenSecondHoldTimer(null)
                }
            }
        }

        /**
         * Returns whatever the slot holds, which may be a timer that has already finished, so a
         * non-null result does not mean it is running.
         */
        fun getTimer(): CountDownTimer? {
            return when (slot) {
                0 -> getMinuteTimer()
                1 -> getQuarterMinuteTimer()
                2 -> getTenSecondTimer()
                3 -> getSecondTimer()
                4 -> getTenSecondRetryTimer()
                5 -> getFiveMinuteTimer()
                6 -> getFiveSecondTimer()
                7 -> getThreeSecondTimer()
                8 -> getThreeSecondRetryTimer()
                9 -> getTenSecondHoldTimer()
                else -> null
            }
        }
    }
}
