/*
 * One result entry of a review response, holding its page ID, rollup and list of reviews; each may
 * be missing.
 */
package nl.brisavio.customer.app.network.powerreviews

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReviewResult(
    @SerializedName("page_id") val pageId: String?,
    @SerializedName("rollup") val rollup: Rollup?,
    @SerializedName("reviews") val reviews: List<Review>?
)
