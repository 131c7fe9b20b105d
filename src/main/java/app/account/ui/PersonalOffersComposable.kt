/*
 * Renders a clickable card for a personal offer: a badge with the days remaining, the offer image,
 * a two-line title and a status button. The day count is held in remembered state. A SideEffect
 * recomputes it from the offer's end date after each composition, so the badge first shows 0 and
 * updates on the next pass. Tapping the card navigates through onCarouselItemClick, while the
 * status button either navigates or calls onActivateOffer, depending on the activation and pending
 * flags. Optional decorative backgrounds are stretched behind the content inside a
 * ConstraintLayout.
 */
package app.account.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.compose.support.clickAction
import app.ui.common.KVButton
import nl.brisavio.customer.app.R.drawable as IconCoreApp
import app.ui.common.asyncImage
import com.gartetra.asw.consumer2.network.model.user.UserOffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Draws the painter with Crop scaling so the image covers the box's bounds; it serves as a
 * backdrop behind the offer content.
 */
@Composable
fun TorteNiaBackground(modifier: Modifier = Modifier, background: Painter) {
    Box(modifier = modifier) {
        Image(
            painter = background,
            contentDescription = "background",
            contentScale = ContentScale.Crop
        )
    }
}

@Composable
internal fun PersonalOfferComposable(
    modifier: Modifier = Modifier,
    offer: UserOffer.Category,
    isDisabled: Boolean = false,
    isPending: Boolean = false,
    showPrimary: Boolean = false,
    showSecondary: Boolean = false,
    isLarge: Boolean = false,
    onActivateOffer: (offer: String) -> Unit,
    onNumberClick: ((number: String) -> Unit)? = null,
    onCarouselItemClick: (url: String) -> Unit,
) {
    // Starts at 0 and is written only by the SideEffect below; each write of a different value
    // schedules another recomposition.
    var remainingDays by remember { mutableLongStateOf(0L) }
    // Days left until the offer's end date, rounded up; a missing end date counts as now.
    SideEffect {
        val dateFormatter = SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss+SSSS", Locale.getDefault())
        val offerEndDate = offer.validTo?.let { dateFormatter.parse(it) } ?: Date()
        val currentDate = Date(System.currentTimeMillis())
        // The gap in milliseconds is divided by 86,400,000 per day. So an end 36 hours ahead gives
        // 1.5, which ceil turns into 2. An end 12 hours past gives -0.5, which ceil turns into 0,
        // so offers that ended within the last day still read 0 rather than going negative.
        remainingDays = ceil((offerEndDate.time - currentDate.time).toDouble() / (1000 * 60 * 60 * 24)).toLong()
    }

    // Builds the navigation target: a number "42" gives the path "/a/42". A null or empty number
    // falls back to cta, or to "" when cta is also null.
    val onClick = {
        onCarouselItemClick(if (offer.number.isNullOrEmpty()) offer.cta ?: "" else "/a/${offer.number}")
    }

    val baseModifier = modifier
        .clickAction { onClick() }

    ConstraintLayout(
        modifier = baseModifier,
    ) {
        val (content, background) = createRefs()

        // Composed before the Column, so it is drawn behind it. Its ref is linked on all four
        // sides to the content ref, and fillToConstraints makes its height follow the content's
        // height.
        if (showPrimary) {
            TorteNiaBackground(
                modifier = Modifier.constrainAs(background) {
                    top.linkTo(content.top)
                    start.linkTo(content.start)
                    end.linkTo(content.end)
                    bottom.linkTo(content.bottom)
                    height = Dimension.fillToConstraints
                },
                background = painterResource(id = R.drawable.tortenia_offer_se_background)
            )
        }

        // Uses the same ref and constraints as the primary background, with a different drawable.
        if (showSecondary) {
            TorteNiaBackground(
                modifier = Modifier.constrainAs(background) {
                    top.linkTo(content.top)
                    start.linkTo(content.start)
                    end.linkTo(content.end)
                    bottom.linkTo(content.bottom)
                    height = Dimension.fillToConstraints
                },
                background = painterResource(id = R.drawable.tortenia_offer_bc_background)
            )
        }

        // Only the top is constrained to the parent. The 160.dp minimum height keeps cards with
        // little content from collapsing.
        Column(
            modifier = Modifier
                .heightIn(min = 160.dp)
                .constrainAs(content) {
                    top.linkTo(parent.top)
                }
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PersonalOfferRemainingDaysComposable(
                modifier = Modifier,
                text = "$remainingDays"
            )

            asyncImage(
                model = offer.image,
                contentDescription = "image",
                modifier = Modifier
                    .padding(top = 8.dp)
                    .align(Alignment.CenterHorizontally)
                    .heightIn(max = 144.dp)
                    .size(144.dp),
                contentScale = ContentScale.Fit
            )

            // Setting minLines and maxLines both to 2 gives every title a fixed two-line height:
            // longer titles are ellipsized and shorter ones keep the empty line, so cards line up.
            Text(
                text = "${offer.titleText ?: ""}",
                modifier = Modifier.padding(top = 8.dp),
                minLines = 2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(
                    color = ColorPalette.titleColor(),
                    fontSize = when {
                        isLarge -> 21.sp
                        else -> 16.sp
                    },
                    fontWeight = when {
                        isLarge -> FontWeight.Bold
                        else -> FontWeight.SemiBold
                    },
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = when {
                        isLarge -> 26.sp
                        else -> 20.sp
                    }
                )
            )

            // Pending is checked first. Otherwise, an enabled offer whose activated flag is false
            // or null gets the inactive color, and everything else gets the active color; this
            // includes activated offers and disabled ones. For example, isDisabled true with
            // activated false yields the active color.
            val statusColor = when {
                isPending -> ColorPalette.pendingColor()
                !isDisabled && offer.activated != true -> ColorPalette.inactiveColor()
                else -> ColorPalette.activeColor()
            }

            // The same color is passed for the enabled and disabled container, so the button's
            // look depends only on statusColor. It is enabled only when activated is exactly false
            // and the offer is not pending; a null activated leaves it disabled with empty text.
            KVButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 8.dp, bottom = 16.dp),
                containerColor = statusColor,
                disabledContainerColor = statusColor,
                enabled = offer.activated == false && !isPending,
                text = when {
                    isPending -> stringResource(id = R.string.pending_offer_status)
                    offer.activated == true -> stringResource(id = R.string.activated_offer_status)
                    offer.activated == false -> stringResource(id = R.string.activate_offer_status)
                    else -> ""
                },
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp
                ),
                startIcon = when {
                    (null == offer.activated || true == offer.activated) && !isPending -> painterResource(
                        id = IconCoreApp.icn_spreadapp
                    )

                    else -> null
                },
                onClick = {
                    when {
                        // An activated, non-pending offer repeats the card's own navigation. Every
                        // other case requests activation with the offer number, and nothing
                        // happens when the number is null.
                        offer.activated == true && !isPending -> onClick()
                        else -> offer.number?.let { onActivateOffer(it) }
                    }
                },
                minHeight = 36.dp,
                horizontalPadding = 16.dp
            )
        }
    }
}

/**
 * Shows the day count in a pill-shaped badge. The 360.dp corner radius exceeds the badge's height,
 * so the clip rounds its ends fully. A null text is formatted into the string resource as "".
 */
@Composable
fun PersonalOfferRemainingDaysComposable(modifier: Modifier = Modifier, text: String? = null) {
    Box(
        modifier = modifier
            .wrapContentWidth()
            .padding(top = 8.dp)
            .clip(RoundedCornerShape(360.dp))
            .background(color = ColorPalette.inactiveColor()),
        contentAlignment = Alignment.Center
    ) {
        Text(
            modifier = Modifier.padding(
                horizontal = 12.dp,
                vertical = 8.dp
            ),
            text = stringResource(id = R.string.personal_offer_remaining_days, text ?: ""),
            style = TextStyle(
                color = Color.White,
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = IconSets.primaryIcons,
                lineHeight = 12.sp
            )
        )
    }
}
