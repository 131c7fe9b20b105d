/*
 * Turns the account screen's component list into lazy list items: each entry of state.components
 * is matched by type and becomes one item drawn by a matching item class or carousel. Callers pass
 * the builder where a LazyListScope content lambda is expected, and invoke walks the components
 * once, in order. Click and tracking callbacks given to the constructor are handed down unchanged
 * or lightly adapted, so one callback such as onBlogClick serves several kinds of component. For
 * banner carousels, the component's layout string picks the variant, and the points-based variants
 * read the user's balance from userState while composing.
 */
package app.account.ui

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.account.AccountBannerCarouselComponent
import app.account.AccountPersonalOffersComponent
import app.account.AccountPointsComponent
import app.account.AccountPromoComponent
import app.compose.support.anyPointsAbove
import app.compose.support.anyPointsAtOrBelow
import app.compose.support.hasCategories
import app.compose.support.hasItems
import app.tracking.ViewSelectMode
import app.ui.account.PointsBannerType
import app.ui.cards.AccountState
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.aswgandalf.model.GandalfBlogInspirationComponent
import ui.theme.ColorPalette

/**
 * Being a (LazyListScope) -> Unit, an instance can be used directly as list content. label and
 * labelIndex are used only for the text item drawn for AccountPointsComponent entries.
 */
internal class ComponentListBuilder(
    private val state: AccountState,
    private val label: String,
    private val labelIndex: Int,
    private val onOfferClick: (String?) -> Unit,
    private val onMemberOfferClick: (String) -> Unit,
    private val onBlogClick: (String) -> Unit,
    private val trackPromotion: (
        offerId: String?,
        componentName: String,
        position: Int?,
        bannerName: String,
        imageId: String,
        viewSelectMode: ViewSelectMode,
    ) -> Unit,
    private val onBannerClick: (String) -> Unit,
    private val onImageBannerClick: (String) -> Unit,
    private val onComponentClick: (String) -> Unit,
    private val userState: State<User?>,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyListScope: LazyListScope) {
        addComponents(lazyListScope = lazyListScope)
    }

    private fun addComponents(lazyListScope: LazyListScope) {
        // A null component list adds no items at all; an empty one does the same through
        // forEachIndexed.
        val components = state.components ?: return
        components.forEachIndexed { index, component ->
            when (component) {
                is AccountPointsComponent -> {
                    // The item shows the builder's own label and labelIndex, not data from the
                    // component, so every AccountPointsComponent in the list adds the same text
                    // item.
                    lazyListScope.item {
                        TextItemContent(
                            text = label,
                            index = labelIndex,
                        ).Content(this)
                    }
                }

                is AccountPersonalOffersComponent -> {
                    // First personal offer whose category is listed in this component
                    val userPersonalOffers = state.userPersonalOffers
                    // userOffer is null when userPersonalOffers is null or no offer's categoryId
                    // matches any sub-component's categoryId.
                    val userOffer = userPersonalOffers?.firstOrNull { offer ->
                        component.components.any { compComponent ->
                            compComponent.categoryId == offer.categoryId
                        }
                    }

                    // return@forEachIndexed only skips this component and moves on to the next
                    // one. Together with the null check below, the component adds no item unless a
                    // matching offer exists and hasCategories() is true.
                    if (userOffer != null && !userOffer.hasCategories()) {
                        return@forEachIndexed
                    }

                    if (userOffer != null) {
                        lazyListScope.item {
                            // onCreativeClick turns a null url or name into an empty string before
                            // calling trackPromotion, and onOfferClick forwards only the clicked
                            // value's componentId.
                            MemberCardItem(
                                component = component,
                                offer = userOffer,
                                onOfferClick = { onOfferClick(it.componentId) },
                                accountState = state,
                                onTrackClick = onMemberOfferClick,
                                onLinkClick = onBlogClick,
                                onCreativeClick = { id, url, position, prefix, name, mode -> trackPromotion(id, url ?: "", position, prefix, name ?: "", mode) },
                                onUidClick = onBannerClick,
                            ).Content(this)
                        }
                    }
                }

                is GandalfBlogInspirationComponent -> {
                    lazyListScope.item {
                        BlogInspirationItem(
                            component = component,
                            onTileClick = onBlogClick,
                        ).Content(this)
                    }
                }

                is AccountPromoComponent -> {
                    lazyListScope.item {
                        ImageTextBannerItem(
                            component = component,
                            onUrlClick = onBlogClick,
                            onUidClick = onImageBannerClick,
                        ).Content(this)
                    }
                }

                is AccountBannerCarouselComponent -> {
                    // The item is added whatever the layout is; when no case matches, or a case's
                    // guard fails, the item composes nothing.
                    lazyListScope.item {
                        val context = LocalContext.current
                        val isPreview = context is Activity
                        val layout = component.layout

                        // layout is compared with the value strings of PointsBannerType, so a
                        // layout string that matches none of the five cases draws nothing.
                        when (layout) {
                            PointsBannerType.DEFAULT.value -> {
                                if (component.gandalfBanners.hasItems()) {
                                    // onShowAll calls onBannerClick only when the component has a
                                    // uid; carousel taps go to onBlogClick with the tapped url.
                                    ProductsCarouselComponent(
                                        modifier = Modifier
                                            .padding(top = 16.dp)
                                            .fillMaxWidth(),
                                        personalOffersComponent = component,
                                        onShowAll = {
                                            component.uid?.let(onBannerClick)
                                        },
                                        onCarouselItemClick = { url ->
                                            onBlogClick(url)
                                        },
                                        onTrackPromo = trackPromotion,
                                    )
                                }
                            }

                            PointsBannerType.DONATE_POINTS.value -> {
                                if (component.gandalfBanners.hasItems()) {
                                    // This is the only layout whose button clicks go to
                                    // onComponentClick rather than onBannerClick or onBlogClick.
                                    BannerListComponent(
                                        modifier = Modifier,
                                        personalOffersComponent = component,
                                        showIcon = false,
                                        onButtonClick = { url ->
                                            onComponentClick(url)
                                        },
                                    )
                                }
                            }

                            PointsBannerType.FREE_PRODUCTS.value -> {
                                // Reading userState.value here, inside the item's composition,
                                // makes this item recompose whenever the user state changes.
                                val userState = userState.value
                                val banners = component.gandalfBanners.orEmpty()
                                val currentPoints = userState?.loyaltyInformation?.pointsBalance
                                // A missing user, a missing balance or text that is not a whole
                                // number gives 0. For example, "1200" gives 1200 and "12.5" gives
                                // 0.
                                val userPoints = currentPoints?.toIntOrNull() ?: 0

                                // return@item leaves only this item's content, so the carousel is
                                // hidden unless anyPointsAtOrBelow finds a match for the balance.
                                if (!banners.anyPointsAtOrBelow(userPoints)) {
                                    return@item
                                }

                                val showTorteNiaBackground = component.showTorteNiaBackground
                                // Padding placed before background sits outside the coloured area.
                                // At index 2 or later there is a 16 dp gap above the background
                                // and another 16 dp inside it; at index 0 or 1 only the inner 16
                                // dp remains.
                                val topModifier = if (index > 1) Modifier.padding(top = 16.dp) else Modifier

                                // count receives the parsed balance, so a balance that cannot be
                                // parsed is drawn as 0.
                                PointsCarouselComponent(
                                    modifier = topModifier
                                        .background(ColorPalette.freeProductsBackground())
                                        .padding(top = 16.dp)
                                        .fillMaxWidth(),
                                    personalOffersComponent = component,
                                    count = userPoints,
                                    showFooter = showTorteNiaBackground,
                                    onShowAll = {
                                        component.uid?.let(onBannerClick)
                                    },
                                    onCarouselItemClick = { url ->
                                        onBlogClick(url)
                                    },
                                    onTrackPromo = trackPromotion,
                                )
                            }

                            PointsBannerType.MISSING_POINTS.value -> {
                                val userState = userState.value
                                val banners = component.gandalfBanners.orEmpty()
                                val currentPoints = userState?.loyaltyInformation?.pointsBalance
                                val userPoints = currentPoints?.toIntOrNull() ?: 0

                                // This is the mirror of the FREE_PRODUCTS guard: the carousel
                                // appears only when anyPointsAbove finds a match for the balance.
                                if (!banners.anyPointsAbove(userPoints)) {
                                    return@item
                                }

                                val showTorteNiaBackground = component.showTorteNiaBackground

                                // This variant adds a header and a locked state to the same
                                // carousel, and it has no background colour or index-based top
                                // padding.
                                PointsCarouselComponent(
                                    modifier = Modifier
                                        .padding(top = 16.dp)
                                        .fillMaxWidth(),
                                    personalOffersComponent = component,
                                    count = userPoints,
                                    showHeader = true,
                                    showFooter = showTorteNiaBackground,
                                    showLocked = true,
                                    onShowAll = {
                                        component.uid?.let(onBannerClick)
                                    },
                                    onCarouselItemClick = { url ->
                                        onBlogClick(url)
                                    },
                                    onTrackPromo = trackPromotion,
                                )
                            }

                            PointsBannerType.EXTRA_POINTS.value -> {
                                if (component.gandalfBanners.hasItems()) {
                                    // This matches the DEFAULT layout except that showTitle is
                                    // false, so both layouts need banners and route their clicks
                                    // the same way.
                                    ProductsCarouselComponent(
                                        modifier = Modifier
                                            .padding(top = 16.dp)
                                            .fillMaxWidth(),
                                        personalOffersComponent = component,
                                        showTitle = false,
                                        onShowAll = {
                                            component.uid?.let(onBannerClick)
                                        },
                                        onCarouselItemClick = { banner ->
                                            onBlogClick(banner)
                                        },
                                        onTrackPromo = trackPromotion,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
