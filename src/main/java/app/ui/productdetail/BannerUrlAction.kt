/*
 * Callback that hands the banner's link to onUrl; a null link becomes an empty string.
 */
package app.ui.productdetail

import com.gartetra.aswgandalf.model.GandalfNestedBannerComponent

private class BannerUrlAction(
    private val onUrl: (String) -> Unit,
    private val component: GandalfNestedBannerComponent,
) : () -> Unit {
    override fun invoke() = onUrl(component.urlLink.orEmpty())
}
