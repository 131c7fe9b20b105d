/*
 * Supplies a navigation enter transition that fades the destination in from alpha 0. It runs for
 * 200 ms with no delay using FastOutSlowInEasing. The scope argument is not used.
 */
package app.ui.payment

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry
import kotlin.jvm.functions.Function1
import androidx.compose.animation.core.FastOutSlowInEasing

internal object EnterFadeTransition :
    Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>) =
        fadeIn(
            animationSpec = tween(200, 0, FastOutSlowInEasing),
            initialAlpha = 0f
        )
}
