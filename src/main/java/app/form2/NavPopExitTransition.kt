/*
 * Supplies the animation for the screen removed by popping the back stack.
 */
package app.form2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

val NavPopExitTransition = object : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    // Slides the screen out to the right over 200 ms, reversing the forward enter slide.
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        scope.slideOutOfContainer(towards = AnimatedContentTransitionScope.SlideDirection.Right, tween(200, easing = FastOutSlowInEasing))
}
