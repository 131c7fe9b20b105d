/*
 * Shows, behind a fade-in and fade-out animation, either the user's loyalty card with points
 * balance and card number or, when the user is not flagged as a loyalty member, a sign-up banner;
 * the callbacks are passed straight through to whichever of the two is drawn.
 */
package ui.gandalf.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.common.LoyaltySignUpBanner
import app.ui.common.loyaltyCard
import com.gartetra.asw.consumer2.network.model.user.User

@Composable
fun LoyaltyCard(
    modifier: Modifier = Modifier,
    user: User?,
    visible: Boolean,
    onDismiss: () -> Unit = {},
    onUrlOpen: (String) -> Unit = {},
    onAction: () -> Unit = {}
) {
    AnimatedVisibility(visible = visible, enter = fadeIn(), exit = fadeOut()) {
        // A null user or a null loyalty flag counts as not enrolled, so the sign-up banner is
        // shown.
        val isLoyalty = user?.loyalty ?: false
        if (isLoyalty) {
            // Missing loyalty information shows as a balance of 0 and an empty card number instead
            // of failing.
            val balance = user?.loyaltyInformation?.pointsBalance?.toLong() ?: 0L
            val points: Long = balance
            val cardNumber: String = user?.loyaltyInformation?.cardNumber.orEmpty()
            loyaltyCard(
                balance = points,
                cardNumber = cardNumber,
                modifier = modifier.padding(16.dp),
                height = 92.dp,
                isClickable = true,
                onClick = onUrlOpen
            )
        } else {
            LoyaltySignUpBanner(
                modifier = modifier.padding(vertical = 16.dp),
                onDismiss = onDismiss,
                onAction = onAction
            )
        }
    }
}
