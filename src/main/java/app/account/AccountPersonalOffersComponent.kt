/*
 * A CMS component parsed by Gson from two optional ids. Its offer list and background flag are
 * transient: they are set in code after parsing and never come from the JSON.
 */
package app.account

import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfPersonalOffersComponent
import com.google.gson.annotations.SerializedName

/**
 * Account/club page block with the user's personal offers: names the CMS offer-category component
 * (gandalfCategoryOffersComponentId) whose categories are loaded into [components].
 */
class AccountPersonalOffersComponent(
    @SerializedName("gandalfCategoryOffersComponentId") val gandalfCategoryOffersComponentId: String? = null,
    @SerializedName("pageId") val pageId: String? = null,
) : GandalfComponent() {

    /** Offer categories of this block, filled by GandalfAccountRepository after the page load. */
    @Transient
    var components: List<GandalfPersonalOffersComponent> = emptyList()

    /**
     * Transient so Gson skips it; it is false unless setShowTorteNiaBackground(true) is called.
     */
    @Transient
    private var torteNiaBackground: Boolean = false

    /** Drawn on the baby club background (set for baby club members). */
    val showTorteNiaBackground: Boolean get() = torteNiaBackground

    /**
     * A plain setter; the value is read back only through showTorteNiaBackground.
     */
    fun setShowTorteNiaBackground(show: Boolean) {
        torteNiaBackground = show
    }
}
