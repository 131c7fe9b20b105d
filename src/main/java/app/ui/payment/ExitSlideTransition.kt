/*
 * Supplies a navigation exit transition that slides the leaving destination rightward out of the
 * container. This is the opposite direction to EnterSlideFadeTransition. It runs for 200 ms with
 * no delay.
 */
package app.ui.payment

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.functions.Function1
import androidx.compose.animation.core.FastOutSlowInEasing

internal object ExitSlideTransition :
    Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        scope.slideOutOfContainer(
            AnimatedContentTransitionScope.SlideDirection.Right,
            tween(200, 0, FastOutSlowInEasing)
        )
}
