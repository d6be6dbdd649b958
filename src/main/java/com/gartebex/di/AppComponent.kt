/*
 * Declares the injector for App; a Builder takes the Application before build() returns it.
 */
package com.gartebex.di

import android.app.Application
import com.gartebex.App
import dagger.android.AndroidInjector

interface AppComponent : AndroidInjector<App> {
    interface Builder {
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
