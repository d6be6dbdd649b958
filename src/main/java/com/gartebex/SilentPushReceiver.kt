/*
 * Handles broadcasts and, for a non-null intent, reads its payload string extra.
 */
package com.gartebex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class SilentPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            it.getStringExtra(".extra.payload")
        }
    }
}
