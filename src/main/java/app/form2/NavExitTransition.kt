/*
 * Supplies the animation for the screen being left on forward navigation.
 */
package app.form2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry

val NavExitTransition = object : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    // Fades out over 200 ms with the same easing, so it ends with the enter slide.
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        fadeOut(tween(200, easing = FastOutSlowInEasing))
}
