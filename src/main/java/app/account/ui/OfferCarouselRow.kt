/*
 * Lays out a member's personal offers as a horizontal carousel of fixed-width cards, and wraps
 * that carousel in a titled block with an optional button. The inner overload indexes into the
 * offer list, sets each card's highlight and parity flags from id lists, and routes taps,
 * visibility and per-card actions to separate callbacks. The outer overload maps page-level
 * callbacks onto the inner one and adds the button.
 */
package app.account.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.cards.UserPersonalOffer
import app.ui.common.KVButton
import ui.theme.ColorPalette
import app.compose.support.singleClickable as debouncedClickable
import app.compose.support.trackVisibility
import ui.theme.ColorPalette.cardBackground as OfferCardBackground
import ui.theme.ColorPalette.cardBorder as OfferCardBorder
import com.gartetra.aswgandalf.model.GandalfComponent

/**
 * Each index of offer.offers gets a 160dp-wide card. A null offers list shows nothing, and a null
 * entry takes up an index but draws no card, so later cards keep their original index.
 */
@Composable
fun PersonalOffersCarouselComponent(offer: UserPersonalOffer, selectedNumbers: List<String>?, indexList: List<String>?, isEven: Boolean, onClick:(String)->Unit,onClick2:(String)->Unit,onClick3:(String)->Unit,onClickList:(String, String, Int, String, String)->Unit, customWrapper: GandalfComponent) {
    LazyRow {
            items(offer.offers?.size?:0) {i->

                val offersList = offer.offers?.get(i)
                if(offersList!=null) {
                    // Both highlight flags are false when their list is null, and a card with no
                    // number is matched as "". The two parity flags are set only when isEven is
                    // true: for example, i = 3 gives false, true, and with isEven false both are
                    // false.
                    PersonalOfferComposable(
                        Modifier
                            .padding(end = 8.dp)
                            .background(OfferCardBackground, RoundedCornerShape(8.dp))
                            .width(160.dp)
                            .border(BorderStroke(1.dp, OfferCardBorder), RoundedCornerShape(8.dp))
                            .clip(RoundedCornerShape(8.dp))
                            // a card coming into view is reported through onClickList, under customWrapper's name
                            .trackVisibility(onVisibilityChanged = OfferSelectionHandler({ id, name, position, banner, image -> onClickList(id ?: "", name, position ?: i, banner, image) }, offersList, customWrapper, i))
                            .debouncedClickable {
                                // A tap reports only the number ("" when null) and the index, with
                                // empty strings in the other slots.
                                onClickList(offersList.number ?: "", "", i, "", "")
                            },
                        offersList,
                        selectedNumbers?.contains(offersList.number ?: "") ?: false,
                        indexList?.contains(offersList.number ?: "") ?: false,
                        isEven && (i % 2) == 0,
                        isEven && (i % 2) != 0,
                        onActivateOffer = { onClick(it) },
                        onNumberClick = onClick2,
                        onCarouselItemClick = onClick3
                    )
                }
            }
      }
}

/**
 * The member page's block of [offer]'s category: its title and text over the carousel above, and a button with the CMS
 * [component]'s [buttonText] that opens all offers ([onUidClick]). A tap on an offer's number reports the [offer].
 */
@Composable
fun PersonalOffersCarouselComponent(
    modifier: Modifier,
    component: GandalfComponent,
    offer: UserPersonalOffer,
    onOfferClick: (UserPersonalOffer) -> Unit,
    activatedOffersIds: List<String>,
    awaitingActivationOffers: List<String>,
    needsNone: Boolean,
    buttonText: String?,
    onLinkClick: (String) -> Unit,
    onUidClick: () -> Unit,
    onTrackClick: (String) -> Unit,
    onCreativeClick: (String?, String?, Int, String, String?) -> Unit,
) {
    KVOffersContainer(modifier, offer.title, offer.subTitle) {
        // Maps the page callbacks onto the row: the activated and awaiting ids drive the two
        // highlight flags, needsNone drives the parity flags, and the number tap drops its string
        // and reports the whole offer. onCreativeClick takes nullable parameters, which Kotlin
        // accepts where non-null ones are expected.
        PersonalOffersCarouselComponent(
            offer, activatedOffersIds, awaitingActivationOffers, needsNone, onTrackClick, { onOfferClick(offer) },
            onLinkClick, onCreativeClick, component,
        )
        // A null or empty text hides the button, and the check also smart-casts buttonText to
        // String for text.
        if (!buttonText.isNullOrEmpty()) {
            KVButton(
                text = buttonText,
                textStyle = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontWeight = FontWeight(700)),
                modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                containerColor = ColorPalette.buttonBackground,
                borderColor = ColorPalette.primary,
                borderWidth = 1.dp,
                minHeight = 40.dp,
                onClick = onUidClick,
            )
        }
    }
}
