/*
 * Renders a personal offers carousel for an account component, combining the component, one offer
 * and the activated and awaiting-activation offer ids from the account state. Link, track and
 * offer clicks go straight to the given callbacks. Uid events are bound to the component's own
 * uid, and creative events are adapted to the six-argument onCreativeClick.
 */
package app.account.ui

import android.app.Activity
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.account.AccountPersonalOffersComponent
import app.tracking.ViewSelectMode
import app.ui.cards.AccountState
import app.ui.cards.UserPersonalOffer
import com.gartetra.aswgandalf.model.GandalfComponent

internal class MemberCardItem(
    private val component: GandalfComponent,
    private val offer: UserPersonalOffer,
    private val onOfferClick: (UserPersonalOffer) -> Unit,
    private val accountState: AccountState,
    private val onLinkClick: (String) -> Unit,
    private val onTrackClick: (String) -> Unit,
    private val onCreativeClick: (String?, String?, Int, String, String?, ViewSelectMode) -> Unit,
    private val onUidClick: (String) -> Unit,
) {

    @Composable
    fun Content(item: LazyItemScope) {
        val isCompactMode = LocalContext.current is Activity
        val modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()

        // Null id lists in the account state reach the carousel as empty lists, so the carousel
        // always gets a list.
        val activatedOffers = accountState.activatedOffersIds ?: listOf()
        val awaitingActivationOffers = accountState.currentSessionOffersIds ?: listOf()
        // The cast throws unless the component is an AccountPersonalOffersComponent; after it,
        // buttonText is read through that type.
        val needsNone = (component as AccountPersonalOffersComponent).showTorteNiaBackground
        val buttonText = component.buttonText
        // The uid callback passes the component's uid and is skipped when that uid is null. The
        // creative adapter is remembered per onCreativeClick, so it keeps the same instance across
        // recompositions until a different callback is supplied.
        PersonalOffersCarouselComponent(
            modifier = modifier,
            component = component,
            offer = offer,
            onOfferClick = onOfferClick,
            activatedOffersIds = activatedOffers,
            awaitingActivationOffers = awaitingActivationOffers,
            needsNone = needsNone,
            buttonText = buttonText,
            onLinkClick = onLinkClick,
            onUidClick = { component.uid?.let(onUidClick) },
            onTrackClick = onTrackClick,
            // Creative events from the carousel are reported as views.
            onCreativeClick = remember(onCreativeClick) {
                { creativeId: String?, creativeUrl: String?, positionOrder: Int, creativeSlotPrefix: String, name: String? ->
                    onCreativeClick.invoke(
                        creativeId,
                        creativeUrl,
                        positionOrder,
                        creativeSlotPrefix,
                        name,
                        ViewSelectMode.VIEW
                    )
                }
            },
        )
    }
}
