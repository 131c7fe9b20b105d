/*
 * Static view helpers that turn HTML into displayable text, set five star images from a numeric
 * rating, and parse integers with a fallback.
 */
package product.helpers

import android.text.Editable
import android.text.Spanned
import android.widget.ImageView
import androidx.core.text.HtmlCompat

class ProductViewHelper {
    companion object {
        /**
         * Table tags are padded before parsing so cells and rows stay visually separated in the
         * flattened text; null HTML gives null.
         */
        fun toSpanned(html: String?): Spanned? {
            // Separate table cells with spaces and table rows with line breaks
            return html
                ?.replace(oldValue = "</td>", newValue = "</td>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;")
                ?.replace(oldValue = "</tr>", newValue = "</tr><br/>")
                ?.let {
                    HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }
        }

        fun setRatingStars(
            imageStar1: ImageView,
            imageStar2: ImageView,
            imageStar3: ImageView,
            imageStar4: ImageView,
            imageStar5: ImageView,
            rating: Float = 0.0f,
            starOn: Int = R.drawable.star_on,
            starOff: Int = R.drawable.star_off,
            starHalf: Int = R.drawable.star_half
        ) {
            val startArray = listOf<ImageView>(imageStar1, imageStar2, imageStar3, imageStar4, imageStar5)
            var drawable: Int
            var i = 0
            for (star in startArray) {
                i++
                drawable = if (rating < i) {
                    if ((rating - i) <= -1) {
                        starOff
                    } else {
                        starHalf
                    }
                } else {
                    starOn
                }
                star.setImageResource(drawable)
            }
        }

        /**
         * Null, non-numeric or out-of-range text all give defaultValue.
         */
        fun parseIntOrDefault(text: CharSequence?, defaultValue: Int = 0): Int {
            return try {
                return text
                    ?.toString()
                    ?.toIntOrNull()
                    ?: defaultValue
            } catch (e: Exception) {
                defaultValue
            }
        }
    }
}
