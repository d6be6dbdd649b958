/*
 * Function object that sends each throwable it receives to Timber's error log.
 */
package com.gartebex.ui.main.rating

import timber.log.Timber

private object ErrorLogger: Function1<Throwable, Unit> {

    override fun invoke(e: Throwable) {
        Timber.e(e)
    }
}
