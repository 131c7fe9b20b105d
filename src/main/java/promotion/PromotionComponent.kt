package promotion

import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import com.google.gson.annotations.SerializedName

/** A folder promotion on a Gandalf page; [content] is the promotion's banner. */
class PromotionComponent(
    @SerializedName("content") val content: GandalfPromoBannerComponent? = null,
) : GandalfComponent()
