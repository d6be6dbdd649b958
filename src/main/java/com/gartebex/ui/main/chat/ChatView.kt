/*
 * Commands from ChatPresenter to the chat screen. With SkipStrategy, each command reaches only the
 * views attached at that moment and is not replayed to views attached later.
 */
package com.gartebex.ui.main.chat

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ChatView : MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun showChat(chatPath: String)

    @StateStrategyType(SkipStrategy::class)
    fun goBack()

}
