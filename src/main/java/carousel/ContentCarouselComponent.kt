package carousel

import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import com.google.gson.annotations.SerializedName

/** A horizontal carousel of content banners on a Gandalf page. */
class ContentCarouselComponent(
    @SerializedName("gandalfBanners") val gandalfBanners: List<GandalfPromoBannerComponent>? = null,
) : GandalfComponent()
