/*
 * Dialog callback that starts the system app-details settings screen for the hosting activity's
 * own package.
 */
package com.gartebex.ui.main

import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.appcompat.app.AlertDialog

class OpenAppSettingsAction(
  private val activity: MainActivity
) : (AlertDialog) -> Unit {

    override fun invoke(dialog: AlertDialog) {
        Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                .apply {
                    // The package scheme with the package name builds the package:<name> URI that
                    // this settings action reads.
                    data = Uri.fromParts("package", activity.packageName, null)
                }
                .also { activity.startActivity(it) }
    }
}
