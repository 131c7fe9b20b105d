package nl.brisavio.customer.app.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.analytics.FirebaseTracker
import app.di.ConfigKey
import app.startup.Startup
import android.app.NotificationChannel
import app.analytics5.AlertType as ComponentType
import app.analytics5.TitleTapEvent as NotificationDeletedEvent
import app.analytics5.TitleViewEvent as NotificationTappedEvent
import kotlin.random.Random
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getCountryCode
import nl.brisavio.customer.app.ui.main.MainTabActivity

/**
 * Shows one notification built from input data, using the first work tag as the channel id.
 */
class NotificationWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    companion object {
        fun buildInputData(title: String?, text: String?, group: String?): Data = Data.Builder().apply {
            title?.let { putString("title", title) }
            text?.let { putString("text", text) }
            group?.let { putString("group", group) }
        }.build()
    }

    /**
     * Receiver for the notification delete event to be logged via analytics.
     */
    inner class NotificationDeletedReceiver : BroadcastReceiver() {
        /**
         * The delete intent is one-shot, so this receiver unregisters itself after logging the
         * first matching broadcast.
         */
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == "nl.brisavio.customer.app.notifications.deleted") {
                // Logs the title, falling back to text, and an empty string when both are null.
                FirebaseTracker.logEvent(NotificationDeletedEvent((title ?: text).orEmpty(), ComponentType.COUNTDOWN, location = "page"))
                context?.applicationContext?.unregisterReceiver(this)
            }
        }
    }

    // Title, text and group are read from the worker's input data
    private val title by lazy { inputData.getString("title") }
    private val text by lazy { inputData.getString("text") }
    /**
     * Also used as the key into the channel config, so it must match a group entry there to get a
     * configured name.
     */
    private val group by lazy { inputData.getString("group") ?: "Brisavio" }

    private val deletedReceiver = NotificationDeletedReceiver()

    /**
     * Registered for the lifetime of this worker so the delete broadcast from its notification can
     * be logged, and unregistered again when no notification is posted; not exported, so only this
     * app's broadcasts reach it.
     */
    init {
        ContextCompat.registerReceiver(
            applicationContext,
            deletedReceiver,
            IntentFilter("nl.brisavio.customer.app.notifications.deleted"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    override fun onStopped() {
        // Undoes the registration made in init when the work is stopped before a delete arrives.
        applicationContext.unregisterReceiver(deletedReceiver)
        super.onStopped()
    }

    /**
     * With neither title nor text, work still succeeds so periodic work keeps its schedule without
     * showing anything.
     */
    override fun doWork(): Result {
        // Get the channel
        val channelId = tags.first()
        // If title and text for notification are not available, return with success
        if (title == null && text == null) {
            applicationContext.unregisterReceiver(deletedReceiver)
            return Result.success()
        }
        // If the channel don't exist, create it. This is only needed once
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        val notificationChannel = notificationManager.getNotificationChannel(channelId)
        // Channels exist only from Android O on; creation is skipped when the channel is already
        // present.
        if (notificationChannel == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For the name and description of the channel we use config values.
            @Suppress("UNCHECKED_CAST")
            val channelsConfig = KVApp.get().getConfigValue(ConfigKey.NotificationsChannels) as Map<String, Map<String, Map<String, String>>>?
            val channelName = channelsConfig?.get(group)?.get("name")?.get(getCountryCode()) ?: "Brisavio"
            val channelDescription = channelsConfig?.get(group)?.get("description")?.get(getCountryCode()) ?: ""

            Startup.init()
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = channelDescription
            }
            notificationManager.createNotificationChannel(channel)
        }

        // Intent to open the app when we tap on notification.
        val openAppIntentFlags = PendingIntent.FLAG_IMMUTABLE
        // A random id keeps each notification separate instead of replacing earlier ones.
        val notificationId = Random.nextInt()
        // The notification id as request code gives each notification its own pending intent and
        // extras.
        val openAppIntent = PendingIntent.getActivity(
            applicationContext,
            notificationId,
            MainTabActivity.build(applicationContext, notificationEventName = title, notificationEventClickText = text),
            openAppIntentFlags,
        )

        // Intent to trigger analytics when user delete notification/ cancel it.
        val notificationDeletedIntent = Intent().apply {
            action = "nl.brisavio.customer.app.notifications.deleted"
        }
        // One-shot so the delete broadcast fires at most once; the notification id as request code
        // keeps it separate for each notification.
        val notificationDeletedIntentFlags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        val notificationDeletedPendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            notificationId,
            notificationDeletedIntent,
            notificationDeletedIntentFlags,
        )

        // Build the notification.
        val notification = NotificationCompat.Builder(applicationContext, channelId.toString())
            .setSmallIcon(R.drawable.ic_notification_small)
            .setContentTitle(title)
            .setContentText(text)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(openAppIntent)
            .setDeleteIntent(notificationDeletedPendingIntent)
            .build()

        // Show the notification after confirming permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 on, posting needs the runtime permission; without it the
            // notification is silently skipped and no delete broadcast can come, so the receiver goes.
            if (ContextCompat.checkSelfPermission(applicationContext, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                NotificationManagerCompat.from(applicationContext).notify(notificationId, notification)
            } else {
                applicationContext.unregisterReceiver(deletedReceiver)
            }
        } else {
            NotificationManagerCompat.from(applicationContext).notify(notificationId, notification)
        }

        // Analytics when a notification is shown
        FirebaseTracker.logEvent(NotificationTappedEvent((title ?: text).orEmpty(), ComponentType.COUNTDOWN, "page"))

        // Always return success
        return Result.success()
    }
}
