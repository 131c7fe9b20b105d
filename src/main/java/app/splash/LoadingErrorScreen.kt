package app.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.LoyaltyCardSheet
import app.ui.common.kvButton
import app.ui.common.loyaltyCard
import ui.theme.ColorPalette
import ui.theme.IconSets
import com.gartetra.asw.consumer2.network.model.user.User

/**
 * Displays a loading error screen with a logo, icon, title, subtitle and an action button.
 * Optionally shows loyalty card details if the user is a loyalty member.
 *
 * @param modifier Modifier for the composable.
 * @param title Title text to display.
 * @param subtitle Subtitle or description text to display.
 * @param icon Icon to show above the title.
 * @param user User information, including loyalty card details if a loyalty member.
 * @param showLogo Whether the logo is visible.
 * @param onClick Callback for the button action.
 */
@Composable
fun LoadingErrorScreen(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    icon: Painter,
    user: User?,
    showLogo: Boolean = true,
    onClick: () -> Unit = {}
) {
    // State for showing the loyalty card sheet
    var showCardSheet by remember { mutableStateOf(false) }

    // Determine if the user is a loyalty member
    val isLoyaltyMember = user?.loyalty == true

    // Layout using ConstraintLayout for flexible positioning
    ConstraintLayout(
        modifier = modifier
            .background(ColorPalette.background())
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        // bottomRef is created but never given to any composable, so nothing is constrained to it.
        val (logo, loyaltyCard, loyaltyCardButtonTitle, iconRef, titleRef, subtitleRef, kvButton, bottomRef) = createRefs()

        // Logo at the top, hidden when showLogo is false
        Image(
            painter = painterResource(2131165668),
            contentDescription = "logo",
            modifier = Modifier.constrainAs(logo) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // Gone, unlike Invisible, takes the logo out of the layout, so anything linked to
                // logo.bottom moves up to the parent top instead of leaving a blank gap.
                visibility = if (showLogo) Visibility.Visible else Visibility.Gone
            },
        )

        // Show loyalty card if user is a loyalty member
        if (isLoyaltyMember) {
            // A missing points balance shows as 0 and a missing card number as an empty string, so
            // the card still renders for a loyalty member whose loyalty details are absent.
            loyaltyCard(
                user?.loyaltyInformation?.pointsBalance?.toLong()
                    ?: 0L,
                user?.loyaltyInformation?.cardNumber
                    ?: "",
                modifier = Modifier.constrainAs(loyaltyCard) {
                    // Linking below the logo keeps a 16.dp gap when the logo is shown; when the
                    // logo is Gone the card sits near the top of the padded area.
                    top.linkTo(logo.bottom, margin = 16.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // fillToConstraints stretches the card between the parent start and end
                    // instead of wrapping its content, so it takes the full width inside the 16.dp
                    // padding.
                    width = Dimension.fillToConstraints
                },
                isClickable = true,
                horizontalPadding = 16.dp,
                label = null,
                onClick = {
                    showCardSheet = true
                }
            )
            // Label below the loyalty card
            Text(
                text = stringResource(2131952674),
                modifier = Modifier.constrainAs(loyaltyCardButtonTitle) {
                    // The label is placed only together with the card, so it only ever links to
                    // loyaltyCard when that reference has been placed.
                    top.linkTo(loyaltyCard.bottom, margin = 8.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                style = TextStyle(
                    color = ColorPalette.titleColor(),
                    fontFamily = IconSets.defaultIcons,
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                ),
            )
        }

        // Icon above the title
        Icon(
            painter = icon,
            null,
            modifier = Modifier
                .constrainAs(iconRef) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // The icon has no top link, so it is positioned only by sitting 16.dp above
                    // the title; it moves whenever the title moves.
                    bottom.linkTo(titleRef.top, margin = 16.dp)
                }
                .size(64.dp),
            tint = ColorPalette.iconTint()
        )

        // Main title below the icon
        Text(
            text = title,
            modifier = Modifier.constrainAs(titleRef) {
                // The title is the anchor of the middle block: the icon hangs above it and the
                // subtitle and button below it, and being tied to both its top anchor and the
                // parent bottom centres it in the space left between them. Its top anchor must
                // name a reference that was actually placed in this composition, so it switches to
                // the card label only when that label is emitted.
                top.linkTo(if (isLoyaltyMember) loyaltyCardButtonTitle.bottom else logo.bottom)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                width = Dimension.fillToConstraints
            },
            style = TextStyle(
                color = ColorPalette.titleColor(),
                fontFamily = IconSets.defaultIcons,
                fontWeight = FontWeight.Bold,
                fontSize = 21.sp,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp
            )
        )

        // Subtitle or description below the title
        Text(
            text = subtitle,
            modifier = Modifier.constrainAs(subtitleRef) {
                // The subtitle reuses the title's start and end rather than the parent's, so the
                // two text blocks stay the same width.
                top.linkTo(titleRef.bottom, margin = 8.dp)
                start.linkTo(titleRef.start)
                end.linkTo(titleRef.end)
                width = Dimension.fillToConstraints
            },
            style = TextStyle(
                color = ColorPalette.titleColor(),
                fontFamily = IconSets.defaultIcons,
                fontWeight = FontWeight.Normal,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp
            )
        )

        // Action button below the subtitle
        kvButton(
            stringResource(2131952668),
            TextStyle(
                color = ColorPalette.buttonText(),
                fontFamily = IconSets.defaultIcons,
                fontWeight = FontWeight.Bold,
                fontSize = 21.sp,
                lineHeight = 24.sp
            ),
            modifier = Modifier.constrainAs(kvButton) {
                // The gap above the button is halved to 16.dp for loyalty members, whose screen
                // also carries the card and its label.
                top.linkTo(subtitleRef.bottom, margin = if (isLoyaltyMember) 16.dp else 32.dp)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            containerColor = ColorPalette.buttonBackground(),
            contentColor = ColorPalette.buttonContent(),
            borderColor = ColorPalette.buttonBorder(),
            onClick = onClick
        )

        // Show the loyalty card sheet if triggered and user is a loyalty member
        if (isLoyaltyMember && showCardSheet) {
            // The sheet needs a real card number: if cardNumber is null the sheet is not shown
            // even though showCardSheet stays true, and it stays open only until onDismiss resets
            // the flag.
            val cardNumber = user?.loyaltyInformation?.cardNumber
            if (cardNumber != null) {
                LoyaltyCardSheet(
                    cardNumber,
                    onDismiss = {
                        showCardSheet = false
                    }
                )
            }
        }
    }
}
