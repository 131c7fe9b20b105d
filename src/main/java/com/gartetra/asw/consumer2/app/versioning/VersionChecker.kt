package com.gartetra.asw.consumer2.app.versioning

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.KeyEvent
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.internal.LinkedTreeMap
import com.gartetra.asw.consumer2.ConfigKey
import com.gartetra.asw.consumer2.R
import com.gartetra.asw.consumer2.app.ConsumerApp

/**
 * Matches the running build against a list of version rules and, on a match, starts
 * VersionCheckerActivity to show the update dialog. The activity answers through a local
 * broadcast, and the receiver then clears visibleAlert and calls onContinue. Callers set
 * checkEvents before checkVersion and call onDestroy to unregister the receiver added in init.
 */
class VersionChecker(val app: ConsumerApp) {
    /**
     * onCheckStarted comes first, then either onAlertShown or onComplete; onContinue follows once
     * an optional alert is dismissed.
     */
    open class Events {
        open fun onCheckStarted() {}
        open fun onAlertShown(mandatory: Boolean) {}
        open fun onContinue() {}
        open fun onComplete() {}
    }

    /**
     * Set false again once the deferred check runs, or by closedWithAffinity when a blocking alert
     * ends the app.
     */
    var checkVersionWhenLoaded = false

    /**
     * True from the start of the alert activity until the continue broadcast or
     * closedWithAffinity.
     */
    var visibleAlert = false
    var checkEvents: Events? = null

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            visibleAlert = false
            checkEvents?.onContinue()
        }
    }

    init {
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_CONTINUE_BROADCAST)
        LocalBroadcastManager.getInstance(app).registerReceiver(broadcastReceiver, intentFilter)
    }

    private fun callCheckVersion(storeUrl: String?, versions: ArrayList<LinkedTreeMap<String, Any>>?) {
        checkEvents?.onCheckStarted()
        val currentBuildVersion = app.getBuildVersion()

        // Reverses the caller's list in place, so rules are tried last to first and the caller
        // sees the new order.
        if (!versions.isNullOrEmpty()) versions.reverse()

        versions?.forEach {
            val hardMode = it["HardMode"] as? Boolean
            val operator = it["Operator"] as? String
            // Gson parses untyped JSON numbers as Double, so an AppVersion of 12.7 is truncated to
            // 12.
            val appVersion = it["AppVersion"] as? Double
            if (hardMode != null && operator != null && appVersion != null && storeUrl != null) {
                val version = appVersion.toInt()
                // For example, build 11 with "<" and 12 shows the alert; an unknown operator never
                // does.
                val mustBeShow = when (operator) {
                    "<" -> currentBuildVersion < version
                    ">" -> currentBuildVersion > version
                    "<=" -> currentBuildVersion <= version
                    ">=" -> currentBuildVersion >= version
                    "==" -> currentBuildVersion == version
                    else -> false
                }

                if (!mustBeShow) return@forEach

                visibleAlert = true
                checkEvents?.onAlertShown(hardMode)

                app.applicationContext.startActivity(
                    Intent(
                        app.applicationContext,
                        VersionCheckerActivity::class.java
                    ).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        putExtra("HardMode", hardMode)
                        putExtra(ConfigKey.AppStoreURL.name, storeUrl)
                    }
                )
                // Returns at the first matching rule, so only one alert starts and onComplete is
                // skipped.
                return
            }
        }

        checkEvents?.onComplete()
    }

    fun checkVersion(storeUrl: String?, versions: ArrayList<LinkedTreeMap<String, Any>>?) {
        callCheckVersion(storeUrl, versions)
    }

    /**
     * Drops the Events and resets the flags so nothing reaches the old callbacks once a blocking
     * alert closes the app.
     */
    fun closedWithAffinity() {
        checkVersionWhenLoaded = false
        checkEvents = null
        visibleAlert = false
    }

    fun onDestroy() {
        LocalBroadcastManager.getInstance(app).unregisterReceiver(broadcastReceiver)
    }

    companion object {
        /**
         * Tries the market scheme for this package first and falls back to storeUrl when no app
         * handles it.
         */
        private fun openMarket(context: Context, storeUrl: String) {
            val appPackageName = context.packageName
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl))
                )
            }
        }

        fun showAlert(
            context: Context,
            hardMode: Boolean,
            storeUrl: String,
            onDismiss: () -> Unit
        ) {
            // A button or Back also ends in the dismiss listener, so only the first call goes on.
            var dismissed = false
            val dismissOnce = {
                if (!dismissed) {
                    dismissed = true
                    onDismiss()
                }
            }
            // Hard mode uses the mandatory texts, cannot be cancelled and has no negative button.
            val builder = AlertDialog
                .Builder(context, R.style.VersionCheckerAlertStyle)
                .setMessage(if (hardMode) R.string.UpdateAppMandatoryMessage else R.string.UpdateAppOptionalMessage)
                .setTitle(if (hardMode) R.string.UpdateAppMandatoryTitle else R.string.UpdateAppOptionalTitle)
                .setPositiveButton(R.string.UpdateAppPositiveButton) { _, _ ->
                    openMarket(context, storeUrl)
                    dismissOnce()
                }
                .setOnDismissListener {
                    dismissOnce()
                }
                .setOnKeyListener { dialogKeyListener, keyCode, _ ->
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Dismiss also fires the dismiss listener; dismissOnce keeps onDismiss
                        // from running twice.
                        dialogKeyListener.dismiss()
                        dismissOnce()
                    }

                    // Returning true consumes every key, so Back is handled only by the branch
                    // above.
                    true
                }
                .setCancelable(!hardMode)

            if (!hardMode) {
                builder.setNegativeButton(R.string.UpdateAppNegativeButton) { _, _ ->
                    dismissOnce()
                }
            }

            builder.show()
        }

        const val ACTION_CONTINUE_BROADCAST = "ACTION_CONTINUE_BROADCAST"
    }
}
