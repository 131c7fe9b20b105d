/*
 * Turns countdown components into WorkManager jobs that later run NotificationWorker. Each
 * component is keyed by a unique-work name taken from its first non-blank id or label. Its group
 * decides whether that work is scheduled or cancelled. Weekly or monthly components get periodic
 * work, others run once at the countdown end; either replaces earlier work of the same name.
 */
package nl.brisavio.customer.app.notifications

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.gartetra.aswgandalf.model.GandalfCountdownComponent
import gandalf.parseDateTime
import java.time.Duration
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit

class NotificationScheduler(private val context: Context) {
    /**
     * Schedules (or reschedules) notification for all items in [components].
     * Work of components whose group is blank or not enabled is cancelled.
     */
    fun scheduleNotifications(
        enabledNotificationsGroups: Set<String>,
        components: List<GandalfCountdownComponent>,
    ) {
        // Read once so every component's delay is measured from the same instant.
        val now = LocalDateTime.now()
        components.forEach { component ->
            val tag = component.uid?.takeIf { it.isNotBlank() }
                ?: component.uuid?.takeIf { it.isNotBlank() }
                ?: component.name?.takeIf { it.isNotBlank() }
                ?: component.header?.takeIf { it.isNotBlank() }
                ?: return@forEach
            // A null group skips the component without cancelling its work; a blank group falls to
            // the cancel branch.
            val group = component.gandalfGroups ?: return@forEach
            if (group.isNotBlank() && group in enabledNotificationsGroups) {
                // An end time that does not parse leaves the component's existing work untouched.
                component.gandalfTimingEnd?.parseDateTime()?.let { ends ->
                    val reschedule = when (component.gandalfReschedule) {
                        "weekly" -> 7 to TimeUnit.DAYS
                        "monthly" -> 28 to TimeUnit.DAYS
                        else -> null
                    }
                    var timeToLaunch = Duration.between(now, ends)
                    // A past end without a repeat is skipped and its existing work is not
                    // cancelled. With a repeat, the end moves forward by whole periods until it is
                    // no longer past; an end 10 days ago with weekly repeat becomes 3 days ago,
                    // then 4 days ahead.
                    if (timeToLaunch.isNegative) {
                        // For reschedule countdown items, if time is negative then calculate the next date
                        if (reschedule != null) {
                            var calculatedEnd = ends
                            while (timeToLaunch.isNegative) {
                                calculatedEnd = calculatedEnd.plusDays(reschedule.first.toLong())
                                timeToLaunch = Duration.between(now, calculatedEnd)
                            }
                        } else return@forEach
                    }

                    // Input data is attached only when the push flag is true; without it the
                    // worker finds no title or text and posts nothing.
                    val data = NotificationWorker.buildInputData(
                        title = component.gandalfTitlePushNotification,
                        text = component.gandalfTextPushNotification,
                        group = group,
                    ).takeIf { component.gandalfPushNotification == true }

                    if (reschedule != null) {
                        // Repeats every 7 or 28 days after the first delay, so monthly is a fixed
                        // 28 days, not a calendar month; the delay is cut to whole seconds.
                        val request = PeriodicWorkRequestBuilder<NotificationWorker>(
                            repeatInterval = reschedule.first.toLong(),
                            repeatIntervalTimeUnit = reschedule.second,
                        )
                            .setInitialDelay(timeToLaunch.seconds, TimeUnit.SECONDS)
                            .apply {
                                data?.let(::setInputData)
                            }
                            .addTag(group)
                            .build()

                        // CANCEL_AND_REENQUEUE drops periodic work already queued under this name
                        // and starts the new schedule.
                        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                            tag,
                            ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                            request,
                        )
                    } else {
                        val request = OneTimeWorkRequestBuilder<NotificationWorker>()
                            .setInitialDelay(timeToLaunch.seconds, TimeUnit.SECONDS)
                            .apply {
                                data?.let(::setInputData)
                            }
                            .addTag(group)
                            .build()

                        // REPLACE swaps out any pending work with the same name for this request.
                        WorkManager.getInstance(context).enqueueUniqueWork(
                            tag,
                            ExistingWorkPolicy.REPLACE,
                            request,
                        )
                    }
                }
            } else {
                // Blank or disabled groups cancel the unique work named by the component tag.
                WorkManager.getInstance(context).cancelUniqueWork(tag)
            }
        }
    }
}
