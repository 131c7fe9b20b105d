/*
 * Wraps NavController navigation with shared animation sets. Some calls catch
 * IllegalArgumentException, so an unreachable destination is logged instead of thrown. The
 * animation builders change the passed NavOptions.Builder and return it, so they must run before
 * build() to take effect.
 */
package app.ext

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import nl.brisavio.customer.R
import timber.log.Timber

/**
 * Navigates to [destinationOrAction] with the given [navOptions] and no arguments.
 */
fun NavController.navigate(
    @IdRes destinationOrAction: Int,
    navOptions: NavOptions
) = navigate(destinationOrAction, null, navOptions)

/**
 * Writes modal or default animations into the given builder itself, overwriting any animations
 * already set on it. A builder the caller passed in keeps these animations afterwards.
 */
fun NavController.navigateWithOptions(
    @IdRes destinationOrAction: Int,
    args: Bundle? = null,
    navOptionsBuilder: NavOptions.Builder = NavOptions.Builder(),
    isModal: Boolean = false
) {
    if (isModal) navOptionsBuilder.modalOptions() else navOptionsBuilder.defaultOptions()
    navigate(destinationOrAction, args, navOptionsBuilder.build())
}

/**
 * Always applies the default animations. Unlike safeNavigateDirections, an action that can't be
 * reached from here throws to the caller.
 */
fun NavController.navigateWithDirections(
    directions: NavDirections,
    navOptionsBuilder: NavOptions.Builder = NavOptions.Builder()
) {
    navOptionsBuilder.defaultOptions()
    navigate(directions, navOptionsBuilder.build())
}

/**
 * Launch single top keeps a second copy off the stack when this destination is already on top. No
 * custom animations are set.
 */
fun NavController.navigateSingleTop(
    @IdRes destinationOrAction: Int
) = navigate(destinationOrAction, null, NavOptions.Builder().setLaunchSingleTop(true).build())

/**
 * Uses the same in animation for enter and pop enter, and the same out animation for exit and pop
 * exit.
 */
fun NavOptions.Builder.slideHorizontalOptions(): NavOptions.Builder =
    setEnterAnim(R.anim.slide_horizontal_in)
        .setExitAnim(R.anim.slide_horizontal_out)
        .setPopEnterAnim(R.anim.slide_horizontal_in)
        .setPopExitAnim(R.anim.slide_horizontal_out)

fun NavOptions.Builder.modalOptions(): NavOptions.Builder =
    setEnterAnim(R.anim.fragment_slide_in_modal)
        .setExitAnim(R.anim.fragment_slide_out_modal)
        .setPopEnterAnim(R.anim.fragment_slide_in_modal)
        .setPopExitAnim(R.anim.fragment_slide_out_modal)

/**
 * Pop animations use the slide_left resources while enter and exit use slide_right, so going back
 * plays a different pair than going forward.
 */
fun NavOptions.Builder.defaultOptions(): NavOptions.Builder =
    setEnterAnim(R.anim.slide_right_in)
        .setExitAnim(R.anim.slide_right_out)
        .setPopEnterAnim(R.anim.slide_left_in)
        .setPopExitAnim(R.anim.slide_left_out)

/**
 * Navigates unless [destinationOrAction] cannot be reached from the current destination; then the
 * call is logged and ignored instead of throwing.
 */
fun NavController.safeNavigate(
    @IdRes destinationOrAction: Int,
    args: Bundle? = null,
    navOptionsBuilder: NavOptions.Builder? = null
) {
    try {
        // A null builder passes null options, so no animations are set.
        navigate(destinationOrAction, args, navOptionsBuilder?.build())
    } catch (e: IllegalArgumentException) {
        Timber.tag("NavController").w(e, "safeNavigate ignored")
    }
}

/**
 * Like [safeNavigate], for [directions].
 */
fun NavController.safeNavigateDirections(directions: NavDirections) {
    try {
        navigate(directions)
    } catch (e: IllegalArgumentException) {
        Timber.tag("NavController").w(e, "safeNavigateDirections ignored")
    }
}

/**
 * Navigation after a sign-in, with the options the login outcome asks for.
 */
fun NavController.navigateFromLogin(
    @IdRes destinationOrAction: Int,
    navOptions: NavOptions
) {
    try {
        navigate(destinationOrAction, null, navOptions)
    } catch (e: IllegalArgumentException) {
        Timber.tag("NavController").w(e, "navigateFromLogin ignored")
    }
}
