/*
 * An immutable snapshot of the detail screen that the view model replaces through copy; a null
 * component or null folders means nothing was found or fetched.
 */
package carousel

import app.account.AccountBannerCarouselComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent

data class UIState(
    val isLoading: Boolean = false,
    val exception: Throwable? = null,
    val component: AccountBannerCarouselComponent? = null,
    val folders: List<GandalfPromoBannerComponent>? = null
) {
    /** The detail screen's name for [isLoading]. */
    val isLoadingState: Boolean get() = isLoading
}
