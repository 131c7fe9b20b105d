/*
 * Loads all user offers through UserOffersViewModel and shows the free extras: offers without a
 * number whose call-to-action the DeepLinkRouter maps to EXTRA_KORTING. They are listed under a
 * top bar with a back action. The filter runs again on every recomposition against the latest
 * state, so the list follows the view model without keeping state of its own.
 */
package gratisextra

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ext.collectAsStateWithLifecycle
import app.lantavik.offers.UserOffersViewModel
import app.ui.common.KVLoading
import app.ui.common.asyncImage
import components.KVTopBar
import deeplink.DeepLinkPage
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import ui.theme.ColorPalette

/**
 * The club's extra-discount page (GratisExtraDetailFragment): the member's free extras, i.e. the offers of the all-offers
 * list that need no activation (no number) and whose link is the EXTRA_KORTING page, the one the all-offers list and the
 * club open for them.
 */
@Composable
fun Content(modifier: Modifier = Modifier, onBackPressed: () -> Unit) {
    // Both come from Koin; the view model keeps its state across recompositions.
    val viewModel: UserOffersViewModel = koinViewModel()
    val router: DeepLinkRouter = koinInject()
    // Keyed on Unit, so the load is requested once each time this content enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) { viewModel.getAllUserOffers("") }
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Null group lists and null offer lists count as empty. An offer with number "A1" is dropped,
    // and so is a number-less offer whose cta resolves to BABYVORDEEL; only number-less
    // EXTRA_KORTING offers stay.
    val offers = uiState.allOffers.orEmpty().flatMap { it.offers.orEmpty() }
        .filter { it.number.isNullOrEmpty() && router.appPage(it.cta) == DeepLinkPage.EXTRA_KORTING }

    Scaffold(modifier = modifier, topBar = {
        KVTopBar(
            centerTitle = false,
            title = { Text(stringResource(R.string.gratis_extra_title), style = TextStyle(fontSize = 21.sp, fontWeight = FontWeight.Bold)) },
            showShadow = false,
            onBack = onBackPressed,
        )
    }) { paddingValues ->
        if (uiState.isLoading) {
            // While loading, only the spinner is drawn; the early return skips the list.
            KVLoading(Modifier.padding(paddingValues).fillMaxWidth().padding(32.dp))
            return@Scaffold
        }
        LazyColumn(modifier = Modifier.padding(paddingValues)) {
            // When no offer passes the filter, a single message row is added, and items then adds
            // nothing.
            if (offers.isEmpty()) {
                item {
                    Text(stringResource(R.string.gratis_extra_empty), modifier = Modifier.padding(16.dp), color = ColorPalette.primaryText())
                }
            }
            items(offers) { offer ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The image is 72dp square and uses the offer title as its content
                    // description.
                    asyncImage(url = offer.image, modifier = Modifier.size(72.dp), contentDescription = offer.titleText)
                    // The weight gives the title the width left beside the image; a null title
                    // shows as empty text.
                    Text(
                        offer.titleText.orEmpty(),
                        modifier = Modifier.weight(1f),
                        style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = ColorPalette.primaryText()),
                    )
                }
            }
        }
    }
}
