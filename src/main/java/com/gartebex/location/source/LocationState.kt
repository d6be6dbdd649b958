/*
 * Holds a shared reference to the latest location and a last update time.
 */
package com.gartebex.location.source

import android.location.Location
import java.util.concurrent.atomic.AtomicReference

interface LocationState {
    val lastLocationRef: AtomicReference<Location?>
    val lastUpdateTime: Long
}
