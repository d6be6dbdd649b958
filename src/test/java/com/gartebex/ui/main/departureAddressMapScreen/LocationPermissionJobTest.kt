/*
 * Drives the departure map through three rounds of location refusal: the permission request made
 * at start, a second request from the locate-me button while the system would still show a
 * rationale, and, once it would not, a dialog whose confirm button opens the app's system settings
 * page. Each refusal is fed back by calling onRequestPermissionsResult by hand, and the rationale
 * flag on the shadow package manager decides which path the button takes.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.widget.TextView
import com.gartebex.AppJob
import com.gartebex.client.istrinskoetaxi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** J27: the guest refuses location; the app asks at the start, again from "locate me", and at last offers the app's settings. */
class LocationPermissionJobTest : AppJob() {
    @Test
    fun refusedLocationIsAskedForAgainAndThenThroughTheAppSettings() {
        val map = waitScreen<DepartureMapFragment>()
        // The request may be made after the screen appears, so it is polled for; the block yields
        // null until a request exists.
        val first = waitFor("the permission request at the start") { shadowOf(activity).lastRequestedPermission }
        // Both requests carry code 1001, and refuse answers with that same code so the result
        // matches the request, as Android's permission callback pairs them.
        assertEquals(1001, first.requestCode)
        assertEquals(setOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION), first.requestedPermissions.toSet())
        // Answers PERMISSION_DENIED for each permission asked, keeping the result array as long as
        // the request array.
        fun refuse(request: Array<String>) = activity.onRequestPermissionsResult(1001, request, IntArray(request.size) { PERMISSION_DENIED })
        refuse(first.requestedPermissions)

        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, true) // refused once
        tap(map.requireView().findViewById(R.id.viewLocateMe))
        // Read right after the tap, so the second request must be made synchronously by the click.
        val again = shadowOf(activity).lastRequestedPermission
        // assertNotSame compares identity, so a different object shows that a new request was made
        // rather than the first one being read again.
        assertNotSame("locate me asks the system again", first, again)
        assertEquals(1001, again.requestCode)
        refuse(again.requestedPermissions)

        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION, false) // "don't ask again"
        // With the rationale flag now false, the same button shows a dialog instead of asking the
        // system.
        tap(map.requireView().findViewById(R.id.viewLocateMe))
        val dialog = waitFor("the dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertEquals(activity.getString(R.string.geocoding_unavailable), dialog.findViewById<TextView>(R.id.dialogDefaultBuilderMessage).text.toString())
        tap(dialog.findViewById(R.id.dialogDefaultBuilderYes))
        // The intent the dialog's confirm button started.
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        // The data URI names this app's package, so the settings page opens on this app.
        assertEquals("package:" + activity.packageName, settings.data.toString())
    }
}
