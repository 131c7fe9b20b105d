/*
 * Modifier extensions for taps, touch blocking, click debouncing and visibility reports, plus
 * keyboard state. Most click variants are aliases for clickable with its default ripple. onTap
 * detects taps through pointerInput without indication. enabledIf consumes events before children
 * see them. singleClickable and trackVisibility use composed, so each element remembers its own
 * last click time or last visibility across recompositions.
 */
package app.compose.support

import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.platform.LocalDensity

/** A list item or tile that reacts to a tap with the standard ripple. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** A tappable element with the standard ripple. */
fun Modifier.clickAction(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** A tappable element with the standard ripple. */
fun Modifier.appClickable(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** A tappable element with the standard ripple. */
fun Modifier.clickableAction(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** A tappable element with the standard ripple. */
fun Modifier.withClick(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** A tappable element with the standard ripple. */
fun Modifier.clickableWith(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** A tappable element with the standard ripple. */
fun Modifier.clickableWithAction(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** Clickable with the standard ripple when [onClick] is given; unchanged otherwise. */
fun Modifier.clickableOrNull(onClick: (() -> Unit)?): Modifier = if (onClick != null) clickable(onClick = onClick) else this

/** A tappable element with the standard ripple. */
fun Modifier.fromModifier(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/** Reacts to a tap without any press indication. */
fun Modifier.onTap(onTap: () -> Unit): Modifier = pointerInput(onTap) {
    // pointerInput is keyed on onTap, so passing a different lambda instance restarts the
    // detector; a lambda recreated on every recomposition restarts it each time.
    detectTapGestures(onTap = { onTap() })
}

/** While enabled is false, every touch on the element is swallowed, so it cannot be used. */
fun Modifier.enabledIf(enabled: Boolean): Modifier = if (enabled) this else pointerInput(Unit) {
    // The loop never ends on its own; it stops when this pointerInput leaves the chain, which
    // happens once enabled becomes true.
    awaitPointerEventScope {
        while (true) {
            // The Initial pass runs from parent to child, so the changes are consumed before the
            // children's handlers see them.
            awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
        }
    }
}

/** The same, for callers that pass the modifier as an argument. */
@JvmName("clickableActionOn")
fun clickableAction(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickableAction(onClick)

/**
 * A click that fires once: taps within a second of the last accepted one are dropped, so a double
 * tap does not run the action twice.
 */
fun Modifier.singleClickable(onClick: () -> Unit): Modifier = composed {
    // A remembered one-element LongArray stores the time without triggering recomposition when it
    // is written.
    val lastClick = remember { longArrayOf(0L) }
    clickable {
        val now = SystemClock.elapsedRealtime()
        // Zero means no click yet, so the first tap always passes. Example: taps at 5000 ms, 5600
        // ms and 6000 ms; the second is dropped (600 < 1000) and the third accepted (1000 >=
        // 1000).
        if (lastClick[0] == 0L || now - lastClick[0] >= 1000L) {
            lastClick[0] = now
            onClick()
        }
    }
}

/**
 * Calls onVisibilityChanged when more than threshold (or minVisiblePercent) percent of the
 * element's height comes into or leaves its parent's bounds; repeated reports of the same
 * visibility are dropped.
 */
fun Modifier.trackVisibility(
    threshold: Int = 50,
    minVisiblePercent: Int = threshold,
    onVisibilityChanged: (Boolean) -> Unit,
): Modifier = composed {
    // Starts at null, so the first report, whether visible or not, is always forwarded.
    val lastVisible = remember { mutableStateOf<Boolean?>(null) }
    // Only minVisiblePercent reaches the tracker; threshold matters only as that parameter's
    // default.
    visibilityTracker(minVisiblePercent) { visible ->
        if (lastVisible.value != visible) {
            lastVisible.value = visible
            onVisibilityChanged(visible)
        }
    }
}

/** Whether the software keyboard is showing, as state that follows it opening and closing. */
@Composable
fun keyboardAsState(): State<Boolean> {
    // Any bottom inset above 0 px counts as open, including during the keyboard's open and close
    // animation.
    val isOpen = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    // rememberUpdatedState returns one State that takes the latest value on each recomposition.
    return rememberUpdatedState(isOpen)
}
