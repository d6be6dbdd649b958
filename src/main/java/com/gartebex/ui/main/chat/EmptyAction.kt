/*
 * No-op success callback, passed where a call's result is ignored.
 */
package com.gartebex.ui.main.chat

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
