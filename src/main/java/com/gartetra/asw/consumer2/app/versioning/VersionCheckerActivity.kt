/*
 * Hosts the update dialog, reading hard mode and the store URL from the intent extras. Every way
 * out of the dialog goes through onBackPressed. A blocking alert resets the checker and closes all
 * activities in this affinity. An optional alert broadcasts continue and finishes only this
 * activity.
 */
package com.gartetra.asw.consumer2.app.versioning

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.gartetra.asw.consumer2.ConfigKey

class VersionCheckerActivity : Activity() {
    private val isBlocking get() = intent.getBooleanExtra("HardMode", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val storeUrl = intent.getStringExtra(ConfigKey.AppStoreURL.name)
        // Without a store URL no dialog is shown and the activity stays open.
        if (storeUrl != null) {
            VersionChecker.showAlert(this, isBlocking, storeUrl) {
                onBackPressed()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (isBlocking) {
            // Close all
            versionChecker?.closedWithAffinity()
            ActivityCompat.finishAffinity(this)
        } else {
            sendContinueEvent()
            super.onBackPressed()
        }
    }

    private fun sendContinueEvent() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent(
                VersionChecker.ACTION_CONTINUE_BROADCAST
            )
        )
    }
}
