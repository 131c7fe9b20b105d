package app.di

import android.content.res.Resources
import kotlin.math.ceil

/**
 * Converts pixels to dp using the system density, rounding up so 3 px at density 2.0 gives 2.
 */
internal fun Int.toDp(): Int {
    return ceil(this / Resources.getSystem().displayMetrics.density).toInt()
}

/** Call form of [toDp] for callers that write DisplayUtils.toDp(px). */
object DisplayUtils {
    fun toDp(px: Int): Int = px.toDp()
}
