/*
 * Lets Moxy read and set ChatFragment's presenter field, casting to ChatPresenter.
 */
package com.gartebex.ui.main.chat

import com.gartebex.ui.common.base.PresenterFieldBinder

class `ChatFragment$$PresentersBinder` : PresenterFieldBinder<ChatFragment>(ChatPresenter::class.java, { it.presenter }, { f, p -> f.presenter = p as ChatPresenter })
