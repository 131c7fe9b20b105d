/*
 * Supplies the animation for the screen that appears on forward navigation.
 */
package app.form2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

val NavEnterTransition = object : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    // Slides the new screen in from the right over 200 ms with fast-out-slow-in easing.
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        scope.slideIntoContainer(towards = AnimatedContentTransitionScope.SlideDirection.Left, tween(200, easing = FastOutSlowInEasing))
}
