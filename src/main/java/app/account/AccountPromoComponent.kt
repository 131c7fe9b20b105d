package app.account

import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfImageTextBannerComponent
import com.google.gson.annotations.SerializedName

/** Account/club page promo: its first banner is shown, dismissible when its layout says so. */
class AccountPromoComponent(
    @SerializedName("gandalfBanners") val gandalfBanners: List<GandalfImageTextBannerComponent>? = null,
) : GandalfComponent()
