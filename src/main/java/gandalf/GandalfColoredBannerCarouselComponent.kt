package gandalf

import com.gartetra.aswgandalf.model.GandalfColoredBannerCarouselItemComponent
import com.gartetra.aswgandalf.model.GandalfComponent
import com.google.gson.annotations.SerializedName

/**
 * Carousel of colored round banners (typeCode ColoredBannerCarouselComponent); title and
 * backgroundColor come from the common component fields.
 */
class GandalfColoredBannerCarouselComponent(
    @SerializedName("gandalfNestedComponents")
    val gandalfNestedComponents: List<GandalfColoredBannerCarouselItemComponent>? = null
) : GandalfComponent()
