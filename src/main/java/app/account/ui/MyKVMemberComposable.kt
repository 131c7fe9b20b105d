package app.account.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.tracking.ViewSelectMode
import app.ui.cards.AccountState
import com.gartetra.asw.consumer2.network.model.user.User

/**
 * Club page of a member: the account components of [myKvAccountState] as a list
 * ([ComponentListBuilder]), headed by [firstName] and [points].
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
    val userState = remember(myKvAccountState.userInfo) { mutableStateOf<User?>(myKvAccountState.userInfo) }
    LazyColumn(modifier = modifier) {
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
    }
}
