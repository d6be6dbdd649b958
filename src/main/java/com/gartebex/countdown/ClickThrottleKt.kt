@file:JvmName("ClickThrottleKt")

package com.gartebex.countdown

/**
 * This state is file-level and shared by every caller of throttle, so a click on one view blocks
 * clicks everywhere for 200 ms.
 */
private var lastClickTime = 0L
private var enabled = true

fun enable() {
    enabled = true
}

fun disable() {
    enabled = false
}

// Runs the action only when enabled and more than 200 ms passed since the last run (or the clock went back).
fun throttle(action: () -> Unit) {
    if (enabled && (System.currentTimeMillis() - lastClickTime > 200 || System.currentTimeMillis() - lastClickTime < 0)) {
        lastClickTime = System.currentTimeMillis()
        action.invoke()
    }
}
