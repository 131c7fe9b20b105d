/*
 * Shows the message for a newsletter dialog as one centered column: an image, a title, a body text
 * and a full-width close button. The SubscriptionType argument chooses between two sets of image
 * and string resources. The close button only calls onDismiss, so the caller decides when the
 * block is shown or removed.
 */
package ui.cart.order

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.kvButton as AppButton
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Keeps no state of its own. Each recomposition reads newsletterType again, and clicks go straight
 * to onDismiss.
 */
@Composable
fun OrderConfirmationNewsletterModalComposable(
    modifier: Modifier = Modifier,
    newsletterType: SubscriptionType,
    onDismiss: () -> Unit
) {
    // Only start and end padding is added to the caller's modifier. Vertical spacing comes from
    // the body text's top padding and the button's vertical padding.
    Column(
        modifier = modifier.padding(start = 16.dp, end = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // NEWSLETTER_SUBSCRIPTION shows the subscribe drawable, and every other SubscriptionType
        // value shows the check-circle drawable. Color.Unspecified keeps the drawable's own colors
        // instead of tinting it.
        Icon(
            painter = painterResource(if (newsletterType == SubscriptionType.NEWSLETTER_SUBSCRIPTION) R.drawable.nl_subscribe else R.drawable.circle_check),
            contentDescription = "newsletter image",
            modifier = Modifier.size(180.dp),
            tint = Color.Unspecified
        )
        // Uses the same branch as the image: NEWSLETTER_SUBSCRIPTION gets the approval title and
        // any other type gets the success title. The image, title and body therefore always switch
        // together.
        Text(
            text = stringResource(if (newsletterType == SubscriptionType.NEWSLETTER_SUBSCRIPTION) R.string.msg_submit_newsletter_approval_title else R.string.info_newsletter_subscription_success_title),
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 24.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.primaryIcons,
                textAlign = TextAlign.Center,
                lineHeight = 30.sp,

                ),

            )
        // The body follows the same rule as the title, and its 16.dp top padding separates it from
        // the title.
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(
                if (newsletterType == SubscriptionType.NEWSLETTER_SUBSCRIPTION) R.string.msg_submit_newsletter_approval_body else R.string.info_newsletter_subscription_success_body
            ),
            style = TextStyle(
                color = ColorPalette.textPrimary(),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                fontFamily = IconSets.primaryIcons,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
        )
        // The button has no action other than onDismiss, which is passed through unchanged.
        AppButton(
            text = stringResource(R.string.label_close),

            textStyle = TextStyle(
                color = ColorPalette.textSecondary(),
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.defaultIcons,
                lineHeight = 24.sp,

                ),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            backgroundColor = ColorPalette.buttonBackground(),
            borderColor = ColorPalette.buttonBorder(),
            onClick = onDismiss
        )
    }

}
