package com.gartebex.ui.common.map

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import moxy.MvpView
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndSingleTagStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The view state Moxy's processor would generate (no annotation processor runs in this build): a
 * subclass implements its view interface by delegating to [Calls.view], and each call becomes a
 * command under the strategy of its method, else of the interface declaring it, kept as that
 * strategy says and replayed to views that attach later.
 */
abstract class ProxyViewState<V : MvpView> : MvpViewState<V>() {

    fun dispatch(method: Method, args: Array<out Any?>) {
        val type = method.getAnnotation(StateStrategyType::class.java)
            ?: method.declaringClass.getAnnotation(StateStrategyType::class.java)
        val strategy = type?.value?.java ?: AddToEndSingleStrategy::class.java
        // One command class serves every method, so "single per command" is kept per method name.
        val single = strategy == AddToEndSingleStrategy::class.java
        val command = object : ViewCommand<V>(
            if (single) method.name else type?.tag?.takeIf { it.isNotEmpty() } ?: method.name,
            if (single) AddToEndSingleTagStrategy::class.java else strategy
        ) {
            override fun apply(view: V) {
                method.invoke(view, *args)
            }
        }
        viewCommands.beforeApply(command)
        if (hasNotView()) return
        for (view in views) command.apply(view)
        viewCommands.afterApply(command)
    }

    class Calls<V>(type: Class<V>) : InvocationHandler {
        lateinit var state: ProxyViewState<*>

        @Suppress("UNCHECKED_CAST")
        val view = Proxy.newProxyInstance(type.classLoader, arrayOf(type), this) as V

        override fun invoke(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
            state.dispatch(method, args ?: emptyArray())
            return null
        }
    }
}
