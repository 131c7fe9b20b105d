package app.ui.plp

import analytics.pages.ContentGroup
import analytics.pages.PageType2
import app.analytics.FirebaseTracker
import nl.brisavio.customer.model.PLPType

/**
 * Logs a [PageType2.ProductListPage] screen view for the given [header], computing the
 * page title and [ContentGroup] based on [PLPType]. No-op when the header has no plpType,
 * or when a brand, category or promotion header has no title.
 */
internal fun trackPlpPage(header: ProductListViewModel.ProductListHeaderUiState) {
    // Without a plpType no page title or content group can be chosen, so nothing is logged.
    val plpType = header.plpType ?: return
    // The when is exhaustive over PLPType, so adding an enum value fails compilation here until it
    // gets a title.
    val (title, contentGroup) = when (plpType) {
        PLPType.CATEGORY -> {
            // Category, brand and promotion titles embed the header title, so a missing title
            // skips logging instead of sending a partial name.
            val t = header.title ?: return
            "Category page - $t" to ContentGroup.CATEGORY_PLP
        }
        // Search titles ignore the header title, so search pages are logged even when it is null.
        PLPType.SEARCH -> "Search results page" to ContentGroup.SEARCH
        PLPType.BRAND -> {
            val t = header.title ?: return
            "Brand page - $t" to ContentGroup.BRAND_PLP
        }
        PLPType.PROMOTION -> {
            val t = header.title ?: return
            "Promo lister page - $t" to ContentGroup.PROMO_PLP
        }
        // Both purchased variants share one title and content group, so analytics cannot tell them
        // apart.
        PLPType.PURCHASED_PRODUCTS, PLPType.PURCHASED_PRODUCTS_IN_OFFER -> "Previously Bought Products" to ContentGroup.PURCHASED
    }
    FirebaseTracker.logScreenView(
        PageType2.ProductListPage(
            pageName = title,
            contentGroup = contentGroup,
            viewType = header.visualization,
        ),
    )
}
