/*
 * Draws a row of pager markers in which the current page is an 80dp progress bar that fills over
 * four seconds and every other page is an 8dp dot. The fill is driven by a remembered target value
 * that a launched effect raises to 1, and when the animation settles the caller's callback runs
 * before the target is set back to 0.
 */
package app.ui.common

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp
import ui.theme.ColorPalette

/**
 * An animated page indicator for the [ImageBanner] that supports animations.
 *
 * @param modifier to modify the default modifier settings used in the indicator.
 * @param pagerState state the state of the pager.
 * @param onAnimationFinished go to the next page.
 *
 */
@Composable
fun ImageBannerAnimatedIndicator(modifier: Modifier = Modifier, pagerState: PagerState, onAnimationFinished: () -> Unit) {
    LazyRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // One item per page, so with 5 pages and page 2 current the row shows two dots, the bar,
        // then two dots.
        items(pagerState.pageCount) { index ->
            if (index == pagerState.currentPage) {
                AnimatedLinearProgressIndicator(onAnimationFinished, pagerState.currentPage)
            } else {
                Spacer(modifier = Modifier
                    .clip(CircleShape)
                    .size(8.dp)
                    .background(ColorPalette.trackColor)
                )
            }
        }
    }
}

/**
 * An animated progress indicator.
 *
 * @param onAnimationFinished go to the next page.
 * @param page page number to be animated.
 *
 */
@Composable
fun AnimatedLinearProgressIndicator(onAnimationFinished: () -> Unit, page: Int) {
    // Starts at 0 so the bar is empty when this item first enters composition.
    val animatableProgress = remember { mutableFloatStateOf(0f) }
    // Both control points at (1,1) give x and y the same curve, so the fill is linear: at 2000 ms
    // the bar is half full.
    val animatedProgress by animateFloatAsState(
        targetValue = animatableProgress.floatValue,
        animationSpec = tween(
            durationMillis = 4000,
            easing = CubicBezierEasing(1.0f, 1.0f, 1.0f, 1.0f)
        ),
        finishedListener = remember(onAnimationFinished) {
            {
                // Runs each time the animation reaches its target; remember keyed on the callback
                // rebuilds this listener only when the callback changes.
                onAnimationFinished()
                animatableProgress.floatValue = 0f
            }
        },
        label = "",
    )

    val trackColor = ColorPalette.trackColor
    val progressColor = ColorPalette.progressColor
    LinearProgressIndicator(
        progress = { animatedProgress },
        modifier = Modifier
            .width(80.dp)
            .height(8.dp)
            .clip(RoundedCornerShape(8.dp)),
        color = progressColor,
        trackColor = trackColor
    )
    // Keyed on page, so it runs on first composition and again whenever page changes, starting the
    // four-second fill toward 1.
    LaunchedEffect(page) {
        animatableProgress.floatValue = 1f
    }
}
