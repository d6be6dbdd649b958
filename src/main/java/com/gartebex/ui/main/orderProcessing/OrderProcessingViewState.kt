package com.gartebex.ui.main.orderProcessing

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * The view state Moxy's processor would generate for OrderProcessingView (no annotation processor
 * runs in this build). Each call becomes a command under the strategy of its method, else of the
 * interface declaring it; the commands are kept as that strategy says and replayed to views that
 * attach later.
 */
class OrderProcessingViewState private constructor(private val calls: Calls) :
    MvpViewState<OrderProcessingView>(), OrderProcessingView by calls.view {

    constructor() : this(Calls())

    init {
        calls.state = this
    }

    private fun dispatch(method: Method, args: Array<out Any?>) {
        val type = method.getAnnotation(StateStrategyType::class.java)
            ?: method.declaringClass.getAnnotation(StateStrategyType::class.java)
        val strategy = type?.value?.java ?: AddToEndSingleStrategy::class.java
        // One command class serves every method, so "single per command" is kept per method name.
        val single = strategy == AddToEndSingleStrategy::class.java
        val command = object : ViewCommand<OrderProcessingView>(
            if (single) method.name else type?.tag?.takeIf { it.isNotEmpty() } ?: method.name,
            if (single) AddToEndSingleTagStrategy::class.java else strategy
        ) {
            override fun apply(view: OrderProcessingView) {
                try {
                    method.invoke(view, *args)
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) command.apply(view)
        viewCommands.afterApply(command)
    }

    private class Calls : InvocationHandler {
        lateinit var state: OrderProcessingViewState
        val view = Proxy.newProxyInstance(OrderProcessingView::class.java.classLoader,
            arrayOf(OrderProcessingView::class.java), this) as OrderProcessingView

        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            state.dispatch(method, args ?: emptyArray())
            return null
        }
    }
}
