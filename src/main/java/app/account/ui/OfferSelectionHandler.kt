/*
 * Reports a promotion selection: invoke acts only when selected is true and deselection is
 * ignored. It passes a null offer id and the stored position. The name falls back from the
 * category title to the component name and then to an empty string, and the banner name and the
 * image id taken from the category image URL both become an empty string when they are null.
 */
package app.account.ui

import app.compose.support.bannerName
import app.tracking.PromotionTracking
import com.gartetra.asw.consumer2.network.model.user.UserOffer
import com.gartetra.aswgandalf.model.GandalfComponent

internal class OfferSelectionHandler(
    private val onOfferSelected: (
        offerId: String?,
        componentName: String,
        position: Int?,
        bannerName: String,
        imageId: String,
    ) -> Unit,
    private val category: UserOffer.Category,
    private val component: GandalfComponent,
    private val position: Int,
) : (Boolean) -> Unit {

    override fun invoke(selected: Boolean) {
        if (selected) {
            onOfferSelected(
                null,
                category.titleText ?: component.name ?: "",
                position,
                component.bannerName() ?: "",
                PromotionTracking.extractImageIdFromUrl(category.image) ?: "",
            )
        }
    }

}
