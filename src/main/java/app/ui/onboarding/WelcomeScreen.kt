/*
 * Draws an onboarding welcome screen: a slide carousel fills the top, and a rounded card at the
 * bottom holds a title, a primary button, an "or" divider and a secondary button. Everything shown
 * comes from the LoginState passed in. Its isLoading flag swaps the divider label for a loading
 * indicator and makes both buttons ignore clicks. Its error feeds an error toast drawn over the
 * whole layout. A local visibility flag links the state to the toast: a launched effect raises the
 * flag, and only the toast's dismiss callback lowers it.
 */
package app.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import nl.brisavio.customer.app.R
import app.ui.common.ErrorToast
import app.ui.common.KVButton
import nl.brisavio.customer.app.ui.common.KVCarousel
import app.ui.common.KVLoading
import nl.brisavio.customer.app.ui.main.LoginState
import ui.theme.IconSets as AppFonts
import ui.theme.ColorPalette
import ui.theme.Dimens

/**
 * Both click callbacks default to no-ops, so the screen can be shown without wiring any actions.
 * The caller owns the state, and this composable only reads error and isLoading from it.
 * alternateSlides only picks which WelcomeSlides list feeds the carousel.
 */
@Composable
fun WelcomeScreen(
    modifier: Modifier = Modifier,
    state: LoginState,
    alternateSlides: Boolean = false,
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: () -> Unit = {},
) {
    // Remembered so the flag survives recomposition. It is not saved across configuration changes
    // or process death, so the toast starts hidden again after those.
    var showToast by remember { mutableStateOf(false) }

    // Keyed on state, so the effect runs on first composition and again each time a state unequal
    // to the previous one arrives. A state equal to the previous one does not relaunch it, so an
    // identical error is not re-announced that way.
    LaunchedEffect(state) {
        // This only ever raises the flag. A later state whose error is null leaves the toast's
        // visibility as it was until onDismiss runs.
        if (state.error != null) showToast = true
    }

    // The Box stacks its children in order, so the ErrorToast declared after the Column is drawn
    // on top of the carousel and card.
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(ColorPalette.surfaceColor()),
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // weight(1f) gives the carousel whatever height is left after the bottom card is
            // measured. Taller card content therefore shrinks the carousel, not the card.
            KVCarousel(
                slides = if (alternateSlides) WelcomeSlides.alternate() else WelcomeSlides.standard(),
                backgroundColor = ColorPalette.surfaceColor(),
                modifier = Modifier.weight(1f),
                textColor = Color.White,
                indicatorColor = ColorPalette.carouselIndicatorColor(),
                pageIndicator = {},
            )

            // Modifier order matters here. clip comes before background, so the card colour gets
            // the rounded top corners. padding comes after background, so the colour also fills
            // the 16dp and 24dp insets around the content.
            Column(
                modifier =
                    Modifier
                        .clip(
                            shape =
                                RoundedCornerShape(
                                    topStart = Dimens.medium,
                                    topEnd = Dimens.medium,
                                ),
                        ).fillMaxWidth()
                        .background(ColorPalette.cardBackground())
                        .padding(horizontal = 16.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Title
                Text(
                    text = stringResource(R.string.welcome_title),
                    style =
                        TextStyle(
                            color = ColorPalette.titleTextColor(),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFonts.primaryFamily(),
                            lineHeight = 30.sp,
                        ),
                )

                // Primary button
                KVButton(
                    text = stringResource(R.string.welcome_btn_create_account),
                    modifier = Modifier.fillMaxWidth(),
                    textStyle =
                        TextStyle(
                            color = ColorPalette.primaryButtonTextColor(),
                            fontSize = 21.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = AppFonts.primaryFamily(),
                        ),
                    onClick = { if (!state.isLoading) onPrimaryClick() },
                )

                // Divider or loading
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Paired with the Spacer below, each with weight(1f). The two split the row's
                    // leftover width equally, which keeps the middle label or spinner centred
                    // between two 1dp lines.
                    Spacer(
                        modifier =
                            Modifier
                                .background(ColorPalette.dividerColor())
                                .height(1.dp)
                                .weight(1f),
                    )
                    // While loading, the indicator replaces the "or" label. Both buttons' onClick
                    // lambdas check the same flag, so taps during loading are dropped rather than
                    // queued.
                    if (state.isLoading) {
                        // Uses KVLoading's own defaults, because no size or colour is passed here.
                        KVLoading()
                    } else {
                        // The label's 20sp line height sets the row's height when not loading,
                        // since the spacers are only 1dp tall.
                        Text(
                            text = stringResource(R.string.welcome_label_or),
                            style =
                                TextStyle(
                                    color = ColorPalette.bodyTextColor(),
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Normal,
                                    fontFamily = AppFonts.primaryFamily(),
                                    lineHeight = 20.sp,
                                ),
                        )
                    }
                    // Must keep the same weight as the first Spacer. Otherwise the middle item
                    // shifts off-centre.
                    Spacer(
                        modifier =
                            Modifier
                                .background(ColorPalette.dividerColor())
                                .height(1.dp)
                                .weight(1f),
                    )
                }

                // Secondary button
                KVButton(
                    text = stringResource(R.string.welcome_btn_login),
                    modifier = Modifier.fillMaxWidth(),
                    textStyle =
                        TextStyle(
                            color = ColorPalette.secondaryButtonTextColor(),
                            fontSize = 21.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = AppFonts.primaryFamily(),
                            lineHeight = 24.sp,
                        ),
                    containerColor = Color.Transparent,
                    onClick = { if (!state.isLoading) onSecondaryClick() },
                )
            }
        }

        // Error toast overlay
        ErrorToast(
            modifier = Modifier.fillMaxWidth(),
            text = state.error?.message,
            visible = showToast,
            onDismiss = { showToast = false },
        )
    }
}
