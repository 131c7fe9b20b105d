/*
 * Renders a countdown card from a GandalfCountdownComponent, with the time values taken from the
 * countdown flow of a CountdownUseCase. countdownComposable collects that flow with lifecycle
 * awareness and works out whether the user is subscribed from group membership. It maps blank or
 * missing component fields to null and passes everything to drawCountdownCard. The card stacks an
 * optional background image, a header area, the timer and an optional toggle button; the timer
 * draws four periods, each as two digit tiles, separator dots and a label. A button click runs the
 * caller's callback first and then logs a subscribe or unsubscribe analytics event.
 */
package ui.gandalf.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.analytics.FirebaseTracker
import app.analytics5.AlertType as ItemType
import app.analytics5.ContentDisplayEvent as SubscribeEvent
import app.analytics5.ContentSwipeEvent as UnsubscribeEvent
import app.compose.support.colorFromName
import app.compose.support.compactIf
import app.ext.collectAsStateWithLifecycle
import app.product.Countdown
import app.product.CountdownPeriod
import app.product.CountdownUseCase
import app.ui.common.KVButton as actionButton
import app.ui.common.asyncImage
import ui.theme.ColorPalette
import ui.theme.IconSets
import com.gartetra.aswgandalf.model.GandalfCountdownComponent

@Composable
fun countdownComposable(
    component: GandalfCountdownComponent,
    countdownUseCase: CountdownUseCase?,
    groups: Set<String>?,
    modifier: Modifier = Modifier,
    onToggleNotification: () -> Unit,
) {
    // The early return comes before the flow is collected, so with no use case nothing is drawn
    // and nothing is collected.
    if (countdownUseCase == null) return
    // The collected state is nullable; while it is null the card is not shown at all.
    val countdownState by countdownUseCase.countdown.collectAsStateWithLifecycle()
    // True only when the component names a group and the caller's set contains it. For example,
    // groups {"a","b"} with gandalfGroups "b" gives true; a null set or a null gandalfGroups gives
    // false.
    val isSubscribed = component.gandalfGroups != null && groups?.contains(component.gandalfGroups) == true

    // Each new non-null emission recomposes the card, which is how the timer digits advance.
    countdownState?.let { countdown ->
        drawCountdownCard(
            modifier = modifier,
            countdown = countdown,
            backgroundImageUrl = component.backgroundImage?.url?.takeIf { it.isNotBlank() },
            backgroundColor = component.backgroundColor?.let(::colorFromName),
            headerImageUrl = component.responsiveMedia?.mobile?.url?.takeIf { it.isNotBlank() },
            header = component.header?.takeIf { it.isNotBlank() },
            headerColor = component.headerColor?.let(::colorFromName),
            buttonText = component.buttonText?.takeIf { it.isNotBlank() },
            isSubscribed = isSubscribed,
            onToggleNotification = {
                onToggleNotification()
                val event = if (isSubscribed) {
                    // isSubscribed is captured at composition, so the event reflects the state
                    // before the toggle: a subscribed user's click logs this event, otherwise the
                    // one below. A null header or name is logged as an empty string.
                    UnsubscribeEvent(component.header ?: "", component.name ?: "", ItemType.COUNTDOWN, "page")
                } else {
                    SubscribeEvent(component.header ?: "", component.name ?: "", ItemType.COUNTDOWN, "page")
                }
                FirebaseTracker.logEvent(event)
            },
        )
    }
}

/**
 * The caller has already turned blank strings into null, so each null check here decides whether a
 * part is drawn. The button colours fall back to palette defaults because countdownComposable
 * never passes them.
 */
@Composable
private fun drawCountdownCard(
    modifier: Modifier = Modifier,
    countdown: Countdown,
    backgroundImageUrl: String?,
    backgroundColor: Color?,
    headerImageUrl: String?,
    header: String?,
    headerColor: Color?,
    buttonText: String?,
    buttonTextColor: Color = ColorPalette.buttonText,
    buttonColor: Color = ColorPalette.buttonBackground,
    isSubscribed: Boolean,
    onToggleNotification: () -> Unit,
) {
    // Clipping comes before the background, so the rounded 10dp corners apply to both the colour
    // and the background image drawn inside.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(backgroundColor ?: ColorPalette.cardBackground)
    ) {
        // The image is the first child of the Box, so the Column below draws over it. With null
        // placeholder and error, nothing is shown while loading or on failure, and the background
        // colour stays visible.
        if (backgroundImageUrl != null) {
            asyncImage(
                model = backgroundImageUrl,
                placeholder = null,
                error = null,
                contentScale = ContentScale.Crop,
            )
        }

        // Places 16dp gaps between the header box, the timer and the button.
        Column(
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Box(
                modifier = Modifier.fillMaxWidth()
            ) {
                // let returns the Text's Unit result, which is non-null, so the run branch
                // executes only when header is null.
                header?.let { headerText ->
                    // With a header the image sits at the end, next to the header label
                    if (headerImageUrl != null) {
                        asyncImage(
                            model = headerImageUrl,
                            modifier = Modifier.height(50.dp).align(Alignment.CenterEnd),
                            contentScale = ContentScale.Fit,
                        )
                    }
                    // The first 16dp paddings offset the label from the card edges. The black
                    // rounded background is applied next, and the final 8x4dp padding sits inside
                    // that background around the text.
                    Text(
                        text = headerText,
                        modifier = Modifier
                            .padding(top = 16.dp)
                            .padding(horizontal = 16.dp)
                            .background(Color.Black, RoundedCornerShape(3.dp))
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        style = TextStyle(
                            color = headerColor ?: Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = IconSets.defaultIcons,
                            textAlign = TextAlign.Center,
                            lineHeight = 20.sp,
                        ),
                    )
                } ?: run {
                    // With no header, the header image alone is centred in the full-width box.
                    if (headerImageUrl != null) {
                        asyncImage(
                            model = headerImageUrl,
                            modifier = Modifier.height(50.dp).align(Alignment.Center),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
            }

            // The header colour also tints the timer labels, defaulting to white like the header
            // text.
            drawCountdownTimer(countdown, headerColor ?: Color.White, Modifier.padding(horizontal = 16.dp))
            if (buttonText != null) {
                // When subscribed, the configured text is replaced by a resource string, and the
                // icon switches to the remove variant. The button appears only when buttonText is
                // non-blank, even though the subscribed label does not use it.
                val buttonTextContent = if (isSubscribed) stringResource(R.string.countdown_reminder_delete) else buttonText
                actionButton(
                    text = buttonTextContent,
                    textStyle = TextStyle(
                        color = buttonTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = IconSets.defaultIcons,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                    ),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .padding(bottom = 16.dp),
                    containerColor = buttonColor,
                    startIcon = painterResource(if (isSubscribed) R.drawable.ic_reminder_remove else R.drawable.ic_reminder_add),
                    startIconSize = 32.dp,
                    arrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                    onClick = onToggleNotification,
                )
            }
        }
    }
}

/**
 * Draws one digit as a white tile with a thin gradient frame, flanked on both sides by a small
 * translucent black bar 3dp wide and 6dp high.
 */
@Composable
private fun drawCountdownNumber(number: String, fontSize: TextUnit, modifier: Modifier = Modifier, cornerRadius: Dp = 4.dp) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .alpha(0.2f)
                .background(Color.Black)
                .width(3.dp)
                .height(6.dp)
        )
        // The 1dp vertical padding leaves a strip of the white-to-translucent gradient visible
        // above and below the text's solid white background, with both layers sharing the same
        // corner radius.
        Box(
            modifier = Modifier
                .background(
                    Brush.verticalGradient(
                        listOf(Color.White.copy(alpha = 0.8f), Color.White.copy(alpha = 0.6f))
                    ),
                    RoundedCornerShape(cornerRadius),
                )
                .padding(vertical = 1.dp)
        ) {
            Text(
                text = number,
                modifier = modifier
                    .background(Color.White, RoundedCornerShape(cornerRadius))
                    .padding(horizontal = 6.dp),
                maxLines = 1,
                style = TextStyle(
                    color = Color.Black,
                    fontSize = fontSize,
                    fontWeight = FontWeight(800),
                    fontFamily = IconSets.primaryIcons,
                    textAlign = TextAlign.Center,
                ),
            )
        }
        Box(
            modifier = Modifier
                .alpha(0.2f)
                .background(Color.Black)
                .width(3.dp)
                .height(6.dp)
        )
    }
}

/**
 * Days, hours and minutes use 32sp digits with 8dp label spacing. Seconds uses 22sp digits, a 4dp
 * top offset and 14dp spacing. Only hours and minutes pass isCompact as true.
 */
@Composable
private fun drawCountdownTimer(countdown: Countdown, color: Color, modifier: Modifier = Modifier) {
    Row(modifier = modifier) {
        drawCountdownItem(countdown.days, 32.sp, stringResource(R.string.countdown_day), color, false, spacing = 8.dp)
        drawCountdownItem(countdown.hours, 32.sp, stringResource(R.string.countdown_hour), color, true, spacing = 8.dp)
        drawCountdownItem(countdown.minutes, 32.sp, stringResource(R.string.countdown_minute), color, true, spacing = 8.dp)
        drawCountdownItem(countdown.seconds, 22.sp, stringResource(R.string.countdown_second), color, false, modifier = Modifier.padding(top = 4.dp), spacing = 14.dp)
    }
}

/**
 * Each period is split into digit1 and digit2, drawn as separate tiles. For example, a period with
 * digits 0 and 7 renders a "0" tile and a "7" tile. The two dots follow every period, including
 * seconds; compactIf is applied to them only when isCompact is true.
 */
@Composable
private fun drawCountdownItem(period: CountdownPeriod, numberFontSize: TextUnit, label: String, labelColor: Color, isCompact: Boolean, modifier: Modifier = Modifier, spacing: Dp = 0.dp) {
    Column(verticalArrangement = Arrangement.spacedBy(spacing), horizontalAlignment = Alignment.CenterHorizontally, modifier = modifier) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The 2dp end padding separates the first tile from the second.
            drawCountdownNumber(period.digit1.toString(), numberFontSize, Modifier.padding(end = 2.dp))
            drawCountdownNumber(period.digit2.toString(), numberFontSize)
            // Separator dots after the number
            Column(
                verticalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier.padding(horizontal = 4.dp).compactIf(isCompact),
            ) {
                Box(modifier = Modifier.size(6.dp).background(Color.Black, CircleShape))
                Box(modifier = Modifier.size(6.dp).background(Color.Black, CircleShape))
            }
        }
        // The label sits under the digit row, spaced by the caller's value, and its 8dp end
        // padding shifts it left of the column's centre.
        Text(
            text = label,
            modifier = Modifier.padding(end = 8.dp),
            style = TextStyle(
                color = labelColor,
                fontSize = 13.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.defaultIcons,
                lineHeight = 16.sp,
            ),
        )
    }
}
