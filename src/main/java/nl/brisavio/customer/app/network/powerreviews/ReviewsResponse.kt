/*
 * Top-level review response: paging details plus a list of results, each null when absent.
 */
package nl.brisavio.customer.app.network.powerreviews

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReviewsResponse(
    @SerializedName("paging") val paging: Paging?,
    @SerializedName("results") val results: List<ReviewResult>?
)
