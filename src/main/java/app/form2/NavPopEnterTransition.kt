/*
 * Supplies the animation for the screen shown again after a back stack pop.
 */
package app.form2

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry

val NavPopEnterTransition = object : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    // Fades back in over 200 ms, the reverse of the forward exit fade.
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        fadeIn(tween(200, easing = FastOutSlowInEasing))
}
