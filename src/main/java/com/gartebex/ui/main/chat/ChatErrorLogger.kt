package com.gartebex.ui.main.chat

import j.a.a.a_4

internal object ChatErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) = a_4.c(throwable)
}
