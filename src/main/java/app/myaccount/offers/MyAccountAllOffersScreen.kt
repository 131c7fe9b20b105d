/*
 * Renders the user's offer groups in a Scaffold whose top bar sends the back press to
 * onBackNavigation. While uiState.isLoading is true, a white box with a centred spinner is shown
 * through an animated visibility. Once loading ends, a LazyColumn shows each group as a header
 * item followed by one card per offer. Each card's disabled and pending flags come from matching
 * its number against the two optional id lists. Activation, number and carousel taps go straight
 * to the caller's callbacks.
 */
package app.myaccount.offers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import app.account.ui.KVOffersContainer as OffersContainerHeader
import app.lantavik.offers.UserOfferUiState
import app.account.ui.PersonalOfferComposable
import components.KVTopBar as AppTopBar
import app.ui.popup.noRippleClickable
import ui.theme.ColorPalette

@Composable
fun MyAccountAllOffersScreen(
    modifier: Modifier = Modifier,
    uiState: UserOfferUiState,
    onActivateOffer: (String) -> Unit,
    activatedOffersIds: List<String>? = null,
    currentSessionOffersIds: List<String>? = null,
    onOfferClick: ((String) -> Unit)? = null,
    onBackNavigation: () -> Unit,
    onCarouseItemClick: (String) -> Unit,
) {
    // The same modifier is passed to both the Scaffold and the inner Box. Only the LazyColumn
    // applies the Scaffold's paddingValues; the loading overlay is not inset below the top bar.
    Scaffold(modifier = modifier, topBar = {
        AppTopBar(
            centerTitle = false,
            title = {},
            showShadow = false,
            onBack = onBackNavigation,
        )
    }) { paddingValues ->
        Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
            // AnimatedVisibility keeps the overlay on screen during its exit animation after
            // isLoading turns false.
            AnimatedVisibility(uiState.isLoading) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(color = Color.White)
                        .align(Alignment.Center),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }

            // The list is composed after the overlay inside the same Box, so it appears at once
            // and draws above the overlay while that fades out.
            if (!uiState.isLoading) {
                LazyColumn(
                    modifier = Modifier.padding(paddingValues),
                    contentPadding = PaddingValues(bottom = 16.dp),
                ) {
                    // A null allOffers gives a count of 0, so no items are emitted and the screen
                    // stays blank below the top bar, with no empty-state message.
                    val offersCount = uiState.allOffers?.size ?: 0
                    for (index in 0 until offersCount) {
                        // Groups that are missing are skipped
                        uiState.allOffers?.get(index)?.let { userOffers ->
                            item {
                                OffersContainerHeader(
                                    title = userOffers.title,
                                    description = userOffers.subTitle,
                                    showIcon = false
                                )
                            }
                            // A null offers list still emits the group's header, just with no
                            // cards under it. No key is passed, so cards are tracked by their
                            // position.
                            items(userOffers.offers ?: emptyList()) { category ->
                                val isActivated =
                                    activatedOffersIds?.contains(category.number ?: "") ?: false
                                val isInCurrentSession =
                                    currentSessionOffersIds?.contains(category.number ?: "") ?: false
                                // The padding comes first, so the 16dp gap sits outside the card's
                                // background and border. An offer found in both lists is shown
                                // both disabled and pending.
                                PersonalOfferComposable(
                                    modifier = Modifier
                                        .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                                        .background(
                                            color = ColorPalette.cardBackground(),
                                            shape = RoundedCornerShape(8.dp)
                                        )
                                        .fillMaxWidth()
                                        .border(
                                            BorderStroke(1.dp, ColorPalette.cardBorder()),
                                            RoundedCornerShape(8.dp)
                                        )
                                        .noRippleClickable {}
                                        .clip(RoundedCornerShape(8.dp)),
                                    offer = category,
                                    isDisabled = isActivated,
                                    isPending = isInCurrentSession,
                                    isLarge = true,
                                    onActivateOffer = { offerId ->
                                        onActivateOffer.invoke(offerId)
                                    },
                                    onNumberClick = onOfferClick,
                                    onCarouselItemClick = onCarouseItemClick
                                )
                            }
                        }
                    }
                }

            }
        }

    }

}
