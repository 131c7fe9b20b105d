/*
 * Supplies a navigation enter transition that slides the incoming destination leftward into the
 * container. It runs for 200 ms with no delay using FastOutSlowInEasing. Only a slide is applied.
 */
package app.ui.payment

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.functions.Function1
import androidx.compose.animation.core.FastOutSlowInEasing

// Animation Transitions
internal object EnterSlideFadeTransition : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) = scope.slideIntoContainer(
        AnimatedContentTransitionScope.SlideDirection.Left,
        tween(200, 0, FastOutSlowInEasing)
    )
}
