/*
 * Handles Firebase Cloud Messaging tokens and messages. When a new token arrives and the
 * AdobeApiKey config is non-blank, it fetches the current FCM token and registers it with the
 * Neolane client along with the user's loyalty card number. For each incoming message it reads ids
 * and a title from the data payload, reports receipt to Neolane when both ids exist, and can load
 * an image with Glide. It then posts a notification that opens SplashActivity with the payload's
 * deep link or web URL. Errors along both paths are caught and dropped, and every notification
 * shares one id.
 */
package nl.brisavio.customer.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.neolane.android.v1.NeolaneClient
import com.neolane.android.v1.NeolaneSdk
import com.neolane.android.v1.NeolaneException
import config.ConfigKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.KVUtils
import nl.brisavio.customer.app.ui.splash.SplashActivity
import java.io.IOException

class BrisavioFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        /**
         * The card number is read when this is called, and a missing user or card becomes an empty
         * account id. The token arrives asynchronously and is handed on from the completion
         * listener.
         */
        fun registerDeviceToken(context: Context) {
            val accountNumber = KVApp.user?.loyaltyInformation?.cardNumber

            try {
                FirebaseMessaging.getInstance().token.addOnCompleteListener {
                    registerAdobeToken(accountNumber ?: "", context, it)
                }
            } catch (ex: Exception) {
            }
        }

        /**
         * task.result throws when the token fetch failed, and the catch below absorbs that. A null
         * token skips registration.
         */
        private fun registerAdobeToken(
            accountId: String,
            context: Context,
            task: Task<String>,
        ) {
            try {
                task.result?.let { token ->
                    Log.d("push", "adobeRegistration : token received")
                    val client = NeolaneClient(NeolaneSdk.getInstance())
                    // Each registration sends the token, the account id and a fixed pair of
                    // app-version values.
                    client.registerAdobeDevice(
                        token,
                        accountId,
                        mapOf(
                            "appVersionString" to "5.4.1",
                            "appVersionCode" to 949,
                        ),
                        context,
                        object : NeolaneClient.Callback {
                            // The three outcomes are only logged, and nothing here retries a
                            // failed registration.
                            override fun onNeolaneException(
                                exception: NeolaneException?,
                                state: Any?,
                            ) {
                                Log.d("push", "FCMInstanceIDListenerService : onNeolaneException $exception - $state")
                            }

                            override fun onComplete(
                                response: String?,
                                state: Any?,
                            ) {
                                Log.d("push", "FCMInstanceIDListenerService : onComplete $response - $state")
                            }

                            override fun onIOException(
                                exception: IOException?,
                                state: Any?,
                            ) {
                                Log.d("push", "FCMInstanceIDListenerService : onIOException $exception - $state")
                            }
                        },
                    )
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Reports receipt to Neolane and then posts the notification, with the downloaded image as the
     * large icon when the payload has an imageURL.
     */
    private fun showNotificationWithImage(
        remoteMessage: RemoteMessage?,
        messageId: String?,
        deliveryId: String?,
        title: String?,
    ) {
        val client = NeolaneClient(NeolaneSdk.getInstance())

        // Both ids are needed for the receipt report. messageId must be a decimal integer string,
        // so "42" becomes 42. Anything else makes toInt throw, which ends this call before any
        // notification is built.
        if (messageId != null && deliveryId != null) {
            client.notifyReceive(
                messageId.toInt(),
                deliveryId,
                object : NeolaneClient.Callback {
                    override fun onNeolaneException(
                        exception: NeolaneException?,
                        state: Any?,
                    ) {
                        Log.d("KVFBMessagingService", "notifyReceive -> onNeolaneException")
                    }

                    override fun onComplete(
                        response: String?,
                        state: Any?,
                    ) {
                        Log.d("KVFBMessagingService", "notifyReceive -> onComplete")
                    }

                    override fun onIOException(
                        exception: IOException?,
                        state: Any?,
                    ) {
                        Log.d("KVFBMessagingService", "notifyReceive -> onIOException")
                    }
                },
            )
        }

        // When an imageURL is present, submit() starts a bitmap load with no view, and the
        // notification is built from the listener once the load ends. Without an imageURL, the run
        // branch builds it at once with no bitmap.
        remoteMessage?.data?.get("imageURL")?.let { imageUrl ->
            Glide
                .with(this)
                .asBitmap()
                .load(imageUrl)
                .listener(
                    object : RequestListener<Bitmap> {
                        // A failed download still posts the notification, only without the large
                        // icon.
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // fallback: build notification without large image
                            buildAndShowNotification(
                                this@BrisavioFirebaseMessagingService,
                                remoteMessage,
                                messageId,
                                deliveryId,
                                null as Bitmap?,
                            )
                            // Returning true tells Glide that the listener has handled the result,
                            // so the target is not notified.
                            return true
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            buildAndShowNotification(
                                this@BrisavioFirebaseMessagingService,
                                remoteMessage,
                                messageId,
                                deliveryId,
                                resource,
                            )
                            return true
                        }
                    },
                ).submit()
        } ?: run { buildAndShowNotification(this, remoteMessage, messageId, deliveryId, null) }
    }

    /**
     * Takes the body from _msg, which becomes empty text when absent, and the title from Title.
     * deeplink is used in preference to webpageURL, and when both are absent the link is null.
     */
    private fun buildAndShowNotification(
        context: Context,
        remoteMessage: RemoteMessage?,
        messageId: String?,
        deliveryId: String?,
        largeBitmap: Bitmap?,
    ) {
        val messageBody = remoteMessage?.data?.get("_msg") ?: ""
        val title = remoteMessage?.data?.get("Title")
        val notificationUri = remoteMessage?.data?.get("deeplink") ?: remoteMessage?.data?.get("webpageURL")

        Log.i("push", "message: $messageBody")
        Log.i("push", "link: $notificationUri")

        // A missing messageId is passed on as an empty string, while deliveryId may stay null.
        val intent =
            SplashActivity.createIntent(
                context,
                notificationUri,
                messageId = messageId ?: "",
                deliveryId = deliveryId,
            )
        // If SplashActivity is already running in the task, CLEAR_TOP with SINGLE_TOP removes the
        // activities above it and delivers this intent to it rather than starting another copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Because the request code is always 0 and FLAG_UPDATE_CURRENT is set, each new message
        // updates the extras of the same PendingIntent instead of adding another.
        val pendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                intent,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // Android 12 and later require an explicit mutability flag, and MUTABLE is the
                    // one chosen here.
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                },
            )

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // On Android 8 and later, a notification must name an existing channel, so the channel is
        // created here before the builder uses its id. Creating an already existing channel id
        // again is allowed.
        val notificationBuilder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelName: CharSequence = context.getString(R.string.app_name)
                val notificationChannel =
                    NotificationChannel("Brisavio_notification_channel", channelName, NotificationManager.IMPORTANCE_DEFAULT)
                notificationChannel.description = "Brisavio Notification Channel"
                val notificationManager = KVApp.get().getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(notificationChannel)
                NotificationCompat
                    .Builder(context, notificationChannel.id)
                    .setSmallIcon(R.drawable.ic_notification_small)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(messageBody))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
            } else {
                // Before Android 8 the channel id is ignored, and this branch sets no big-text
                // style, so the body is not expanded.
                NotificationCompat
                    .Builder(context, "Brisavio_notification_channel")
                    .setSmallIcon(R.drawable.ic_notification_small)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
            }

        // If an image was loaded, show it as large icon
        largeBitmap?.let { bmp ->
            notificationBuilder.setLargeIcon(bmp)
        }

        // The fixed id 111 means each new message replaces the notification already showing.
        val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(111, notificationBuilder.build())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data = remoteMessage.data
        // _mId and _dId are passed on as the message and delivery ids for the receipt report and
        // the splash intent.
        val messageId = data["_mId"]
        val deliveryId = data["_dId"]
        val title = data["Title"]

        // The work runs on an IO coroutine, off the thread that delivered the message. Any
        // exception, such as a non-numeric _mId, is swallowed, and then no notification appears.
        CoroutineScope(Dispatchers.IO).launch {
            withContext(Dispatchers.IO) {
                try {
                    showNotificationWithImage(remoteMessage, messageId, deliveryId, title ?: "")
                } catch (_: Exception) {
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        try {
            // Registration runs only when the AdobeApiKey config exists and is non-blank. A null
            // value or a blank one skips it.
            KVUtils.getConfigString(this, ConfigKey.AdobeApiKey)?.isNotBlank()?.let { isAdobeKeyValid ->
                if (isAdobeKeyValid) {
                    // registerDeviceToken asks Firebase for the current token again rather than
                    // using the token passed to this method.
                    registerDeviceToken(this)
                }
            }
        } catch (_: Exception) {
        }
    }
}
