/*
 * Paging details of a review response: total results, total pages, page size and current page
 * number, mapped from snake_case JSON keys.
 */
package nl.brisavio.customer.app.network.powerreviews

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Paging(
    @SerializedName("total_results") val totalResults: Int,
    @SerializedName("pages_total") val totalPages: Int,
    @SerializedName("page_size") val pageSize: Int,
    @SerializedName("current_page_number") val currentPageNum: Int
)
