/*
 * Shows the screen that follows sign-up, in a member variant when an email is given and a guest
 * variant when it is null. RegistrationDoneScreen only chooses strings, illustration and colours,
 * then hands them to SignUpDoneScreen, which draws the shared layout. The nullness of the email is
 * the single switch: it decides the analytics page logged, the palette and whether the card logo
 * appears. The caller's onClick travels unchanged down to the one button, which is the screen's
 * only action.
 */
package ui.registration

import analytics.pages.PageType2 as PageType
import app.analytics.FirebaseTracker
import app.ui.common.KVButtonPrimary as KvButtonPrimary
import app.ui.common.cardLogo
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun RegistrationDoneScreen(email: String?, onClick: () -> Unit = {}) {
    // A non-null email selects the member variant, and the same string becomes name, which is
    // later drawn by cardLogo on the bottom card.
    if (email != null) {
        SignUpDoneScreen(
            name = email,
            title = stringResource(id = R.string.registration_done_title),
            painter = painterResource(id = R.drawable.ic_illustration_done),
            description = stringResource(id = R.string.registration_done_subtext),
            backgroundColor = ColorPalette.memberDoneBackground(),
            textColor = ColorPalette.memberDoneText(),
            onClick = onClick
        )
    } else {
            // Guest variant: name is null, so SignUpDoneScreen logs the non-member page and leaves
            // out the card logo; text colour is fixed to white here rather than taken from the
            // palette.
            SignUpDoneScreen(
                name = null,
                title = stringResource(id = R.string.registration_noperk_title),
                painter = painterResource(id = R.drawable.done_page),
                description = stringResource(id = R.string.registration_noperk_subtext),
                backgroundColor = ColorPalette.guestDoneBackground(),
                textColor = Color.White,
                onClick = onClick
            )
    }
}

/**
 * Whether name is null drives both the analytics event and the logo, so passing an empty string
 * instead of null would still count as a member.
 */
@Composable
private fun SignUpDoneScreen(
    name: String?,
    title: String,
    painter: Painter,
    description: String,
    backgroundColor: Color,
    textColor: Color,
    onClick: () -> Unit = {}
) {
    // Keyed on Unit, the effect starts once when the screen enters composition and is not
    // restarted by recomposition, so one screen view is logged per appearance.
    LaunchedEffect(Unit) {
        if (name != null) {
            FirebaseTracker.logScreenView(
                PageType.MemberCreateAccountPage()
            )
        } else {
            FirebaseTracker.logScreenView(
                PageType.NotMemberCreateAccountPage()
            )
        }
    }

    // Full height is needed so the two weighted spacers have leftover space to share; the spacedBy
    // gap of 8dp sits between every child.
    Column(
        Modifier
            .fillMaxHeight()
            .background(backgroundColor),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Equal weight with the spacer below the image splits the free space in half, centring
        // title, description and image vertically and pushing the card to the bottom.
        Spacer(
            Modifier.weight(1f)
        )

        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            style = TextStyle(
                color = textColor,
                fontSize = 30.sp,
                lineHeight = 36.sp,
                fontFamily = IconSets.getDefaultIcons(),
                fontWeight = FontWeight(700),
                textAlign = TextAlign.Center,
            )
        )

        Text(
            text = description,
            modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
            style = TextStyle(
                color = textColor,
                fontSize = 21.sp,
                lineHeight = 24.sp,
                fontFamily = IconSets.getDefaultIcons(),
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
            )
        )

        // A null contentDescription marks the illustration as decorative for accessibility
        // services.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally)
        )

        Spacer(
            Modifier.weight(1f)
        )

        // Only the top corners are rounded (10dp), because the trailing spacer holds this card
        // against the bottom edge.
        Column(
            Modifier
                .background(
                    ColorPalette.doneCardBackground(),
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp, 0.dp, 0.dp)
                )
                .padding(horizontal = 16.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (name != null) {
                cardLogo(name = name)
            }

            // The label is a fixed literal, unlike the other texts, which come from string
            // resources.
            KvButtonPrimary(
                text = "Naar de Voorbeeld app",
                modifier = Modifier.fillMaxWidth(),
                painter = painterResource(id = R.drawable.ic_brisavio_red_logo),
                onClick = onClick
            )

        }

    }
}
