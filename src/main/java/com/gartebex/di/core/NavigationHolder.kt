package com.gartebex.di.core

import i.a.a.Cicerone
import i.a.a.NavigatorHolder
import i.a.a.Router

class NavigationHolder {

    /**
     * Router and navigator holder both come from this one instance, so router commands reach the
     * navigator set on it.
     */
    private val cicerone: Cicerone<Router> = Cicerone.create()

    fun getRouter(): Router = cicerone.router

    fun getNavigatorHolder(): NavigatorHolder = cicerone.navigatorHolder
}
