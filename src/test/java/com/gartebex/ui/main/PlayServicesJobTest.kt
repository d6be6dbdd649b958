package com.gartebex.ui.main

import android.content.Context
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** A device without Google Play Services. */
@Implements(GoogleApiAvailability::class)
class ShadowNoPlayServices {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context, minVersion: Int): Int = ConnectionResult.SERVICE_MISSING
}

/** J29: the start checks for Play Services; without them it offers the system's fix, says to restart, and ends. */
class PlayServicesJobTest : AppJob() {
    @Test
    // a sandbox of its own (another instrumentation): Play Services' singleton keeps the shadow it was made with
    @Config(shadows = [ShadowNoPlayServices::class], instrumentedPackages = ["com.gartebex.noPlayServices"])
    fun withoutPlayServicesTheStartOffersTheFixSaysToRestartAndEnds() {
        assertNotNull("the system's install dialog", ShadowDialog.getLatestDialog())
        assertEquals(activity.getString(R.string.info_restart), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        assertEquals(null, screen())
    }
}
