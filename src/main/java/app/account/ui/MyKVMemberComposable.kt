/*
 * Builds one lazy list: the items ComponentListBuilder adds for the account state come first, then
 * the baby club box and the extra-discount link as the last two items. Most callbacks pass
 * straight through under new names. Two are adapted on the way: null offer ids are dropped, and a
 * null promo offer id is replaced with an empty string.
 */
package app.account.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tortenia2.TorteNiaBox
import app.tracking.ViewSelectMode
import app.ui.cards.AccountState
import com.gartetra.asw.consumer2.network.model.user.User
import nl.brisavio.customer.app.R
import ui.theme.ColorPalette

/**
 * Club page of a member: the account components of [myKvAccountState] as a list
 * ([ComponentListBuilder]), headed by [firstName] and [points], then the club's entries to the baby club
 * ([onTorteNia]) and the extra-discount page ([onGratisExtraKorting]).
 */
@Composable
fun MyKVMemberComposable(
    modifier: Modifier,
    firstName: String,
    points: Int,
    myKvAccountState: AccountState,
    onActivateOffer: (String) -> Unit,
    onOfferClick: ((String) -> Unit)?,
    onShowAll: (String) -> Unit,
    onDonate: (String) -> Unit,
    onGratisExtraKorting: () -> Unit,
    onTorteNia: () -> Unit,
    onUrlClick: (String?) -> Unit,
    onBannerDismiss: (String) -> Unit,
    onTrackPromo: (String, String, Int?, String, String, ViewSelectMode?) -> Unit,
) {
    // Keyed on userInfo: a different user object creates a new state holder that starts from it.
    // Otherwise the same holder survives recompositions and is shared with the component list.
    val userState = remember(myKvAccountState.userInfo) { mutableStateOf<User?>(myKvAccountState.userInfo) }
    LazyColumn(modifier = modifier) {
        // ComponentListBuilder returns a builder that is run on this LazyListScope through
        // invoke(this), so its items are added before the two fixed ones. A null id, or a null
        // onOfferClick, makes an offer tap do nothing.
        ComponentListBuilder(
            state = myKvAccountState,
            label = firstName,
            labelIndex = points,
            onOfferClick = { id -> if (id != null) onOfferClick?.invoke(id) },
            onMemberOfferClick = onActivateOffer,
            onBlogClick = { url -> onUrlClick(url) },
            trackPromotion = { offerId, componentName, position, bannerName, imageId, mode ->
                onTrackPromo(offerId ?: "", componentName, position, bannerName, imageId, mode)
            },
            onBannerClick = onShowAll,
            onImageBannerClick = onBannerDismiss,
            onComponentClick = onDonate,
            userState = userState,
        ).invoke(this)
        item {
            TorteNiaBox(Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp).fillMaxWidth(), onClick = onTorteNia)
        }
        item {
            // clickable precedes padding, so the whole padded, full-width row is the tap target.
            Text(
                text = stringResource(R.string.gratis_extra_title),
                modifier = Modifier.fillMaxWidth().clickable { onGratisExtraKorting() }.padding(16.dp),
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = ColorPalette.primaryText()),
            )
        }
    }
}
