/*
 * Supplies a navigation exit transition that fades the leaving destination out to alpha 0. It runs
 * for 200 ms with no delay using FastOutSlowInEasing. The scope argument is not used.
 */
package app.ui.payment

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.functions.Function1
import androidx.compose.animation.core.FastOutSlowInEasing

internal object ExitFadeTransition :
    Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        fadeOut(
            animationSpec = tween(200, 0, FastOutSlowInEasing), targetAlpha = 0f
        )
}
