/*
 * A Gson-parsed CMS component holding optional text and banners, plus a background flag that is
 * set in code after parsing.
 */
package app.account

import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfImageTextBannerComponent
import com.google.gson.annotations.SerializedName

/** Account/club page carousel of image-text banners (points rewards, donations, folders). */
class AccountBannerCarouselComponent(
    @SerializedName("content") val content: String? = null,
    @SerializedName("gandalfBanners") val gandalfBanners: List<GandalfImageTextBannerComponent>? = null,
) : GandalfComponent() {

    /**
     * Transient, so Gson neither reads nor writes it; it stays false until
     * setShowTorteNiaBackground is called.
     */
    @Transient
    private var torteNiaBackground: Boolean = false

    /** Drawn on the baby club background (set for baby club members). */
    val showTorteNiaBackground: Boolean get() = torteNiaBackground

    fun setShowTorteNiaBackground(show: Boolean) {
        torteNiaBackground = show
    }
}
