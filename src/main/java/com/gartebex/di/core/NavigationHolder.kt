package com.gartebex.di.core

import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.NavigatorHolder
import ru.terrakok.cicerone.Router

class NavigationHolder {

    /**
     * Router and navigator holder both come from this one instance, so router commands reach the
     * navigator set on it.
     */
    private val cicerone: Cicerone<Router> = Cicerone.create()

    fun getRouter(): Router = cicerone.router

    fun getNavigatorHolder(): NavigatorHolder = cicerone.navigatorHolder

    /** What ApiProviderFactory provides: the Router. */
    fun apiProvider(): Router = cicerone.router

    /** What SecondProviderFactory provides: the NavigatorHolder the activity attaches to. */
    fun secondProvider(): NavigatorHolder = cicerone.navigatorHolder
}
