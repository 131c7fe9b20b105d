package app.ext

import android.graphics.Color as AndroidColor
import android.text.Html
import android.text.Spanned
import androidx.compose.ui.graphics.Color
import com.gartetra.asw.consumer2.network.model.product.VideoMedia

/**
 * Extracts a Vimeo [VideoMedia] from text embedding a player.vimeo.com video url followed by a quote.
 */
fun String?.parseVimeoVideo(): VideoMedia? = try {
    val startIndex = this?.indexOf("https://player.vimeo.com/video/") ?: -1
    // A match at index 0 is treated as not found, so the url must follow some other text.
    if (startIndex > 0) {
        val fromVimeoUrl = this?.substring(startIndex)
        val indexAfterVimeoId = fromVimeoUrl?.indexOf("\"") ?: -1
        if (indexAfterVimeoId > 0) {
            // 31 is the length of the vimeo video url prefix
            val vimeoId = fromVimeoUrl?.substring(31, indexAfterVimeoId)
            VideoMedia(
                code = null,
                url = vimeoId,
                source = "VIMEO",
                sourceID = vimeoId
            )
        } else null
    } else null
} catch (e: Exception) {
    null
}

/**
 * Throws IllegalArgumentException for unparseable colour strings.
 */
fun String.color(): Color = Color(AndroidColor.parseColor(this))

fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)

/**
 * Overflowing, blank or non-numeric input gives 0.
 */
fun String.toIntOrZero(): Int = try {
    this.toInt()
} catch (numberFormatException: NumberFormatException) {
    0
}
