/*
 * Publishes the time left until a component's end date as a Countdown, once a second. The deadline
 * and reschedule mode are read from the component once, at construction. start runs the ticker on
 * the caller's scope, and callers read the result from countdown, which is null before the first
 * tick and after a one-off countdown ends.
 */
package app.product

import com.gartetra.aswgandalf.model.GandalfCountdownComponent
import gandalf.parseDateTime
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CountdownUseCase(
    private val component: GandalfCountdownComponent
) {
    /**
     * The running ticker, kept so that calling start again cancels it before launching another.
     */
    private var job: Job? = null

    private val deadline = component.gandalfTimingEnd?.parseDateTime()

    /**
     * Any other value, including null, falls back to ONCE.
     */
    val reschedule = component.gandalfReschedule.let {
        when (it) {
            "weekly" -> RescheduleType.WEEKLY
            "monthly" -> RescheduleType.MONTHLY
            "yearly" -> RescheduleType.YEARLY
            else -> RescheduleType.ONCE
        }
    }

    private val countdownState = MutableStateFlow<Countdown?>(null)
    val countdown: StateFlow<Countdown?> = countdownState.asStateFlow()

    fun start(coroutineScope: CoroutineScope) {
        job?.cancel()
        countdownState.value = null

        // Without a deadline, start leaves the state null and launches nothing.
        var target = deadline ?: return

        job = coroutineScope.launch(Dispatchers.Default) {
            while (true) {
                val now = LocalDateTime.now()

                if (now.isBefore(target)) {
                    // Each unit is taken off the target before the next is measured. For example,
                    // now 10:00:00 and a target two days later at 13:30:15 give 2 days, 3 hours,
                    // 30 minutes and 15 seconds.
                    val days = now.until(target, ChronoUnit.DAYS)
                    var remaining = target.minusDays(days)

                    val hours = now.until(remaining, ChronoUnit.HOURS)
                    remaining = remaining.minusHours(hours)

                    val minutes = now.until(remaining, ChronoUnit.MINUTES)
                    remaining = remaining.minusMinutes(minutes)

                    val seconds = now.until(remaining, ChronoUnit.SECONDS)

                    countdownState.value = Countdown(
                        CountdownPeriod(days),
                        CountdownPeriod(hours),
                        CountdownPeriod(minutes),
                        CountdownPeriod(seconds)
                    )

                    delay(1_000)
                } else {
                    // Move the deadline past the current time by the reschedule interval
                    when (reschedule) {
                        // A one-off countdown clears the state and ends the coroutine.
                        RescheduleType.ONCE -> {
                            countdownState.value = null
                            return@launch
                        }
                        RescheduleType.WEEKLY -> {
                            // Steps forward by whole intervals, so a long-missed deadline lands on
                            // the first occurrence not before now.
                            while (now.isAfter(target)) target = target.plusWeeks(1)
                        }
                        RescheduleType.MONTHLY -> {
                            while (now.isAfter(target)) target = target.plusWeeks(4)
                        }
                        RescheduleType.YEARLY -> {
                            while (now.isAfter(target)) target = target.plusYears(1)
                        }
                    }
                }
            }
        }
    }
}
