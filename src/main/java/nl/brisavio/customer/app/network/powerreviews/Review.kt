/*
 * Holds a review as parsed from JSON by Gson, with nested types for details, badges, media and
 * metrics. Each property is bound to a snake_case JSON key through @SerializedName, so Kotlin
 * names can differ from the wire names. Every field is nullable, so a key missing from the JSON is
 * left as null.
 */
package nl.brisavio.customer.app.network.powerreviews

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Review(
    @SerializedName("ugc_id")
    val ugcId: Int?,
    @SerializedName("legacy_id")
    val legacyId: Int?,
    @SerializedName("review_id")
    val reviewId: Int?,
    @SerializedName("internal_review_id")
    val internalReviewId: Int?,
    @SerializedName("details")
    val details: Details?,
    @SerializedName("badges")
    val badges: Badges?,
    @SerializedName("media")
    val media: List<Media>?,
    @SerializedName("metrics")
    val metrics: Metrics?
) {
    /**
     * writtenOn is read from the brand_base_url key, not from a key of its own name. The two date
     * fields are read as raw Long values with no conversion.
     */
    @Keep
    data class Details(
        @SerializedName("comments")
        val comments: String?,
        @SerializedName("headline")
        val headline: String?,
        @SerializedName("nickname")
        val nickname: String?,
        @SerializedName("properties")
        val properties: List<Property>?,
        @SerializedName("locale")
        val locale: String?,
        @SerializedName("location")
        val location: String?,
        @SerializedName("created_date")
        val createdDate: Long?,
        @SerializedName("updated_date")
        val updatedDate: Long?,
        @SerializedName("bottom_line")
        val bottomLine: String?,
        @SerializedName("product_page_id")
        val productPageId: String?,
        @SerializedName("upc")
        val upc: String?,
        @SerializedName("gtin")
        val gtin: String?,
        @SerializedName("disclosure_code")
        val disclosureCode: String?,
        @SerializedName("brand_base_url")
        val writtenOn: String?
    ) {
        /**
         * value is a list, so one property can carry several strings.
         */
        @Keep
        data class Property(
            @SerializedName("key")
            val key: String?,
            @SerializedName("label")
            val label: String?,
            @SerializedName("type")
            val type: String?,
            @SerializedName("value")
            val value: List<String>?
        )
    }

    /**
     * Each flag stays null, not false, when its key is absent.
     */
    @Keep
    data class Badges(
        @SerializedName("is_staff_reviewer")
        val isStaffReviewer: Boolean?,
        @SerializedName("is_verified_buyer")
        val isVerifiedBuyer: Boolean?,
        @SerializedName("is_verified_reviewer")
        val isVerifiedReviewer: Boolean?,
    )

    /**
     * Vote counts here belong to a single media item, apart from the vote counts in Metrics.
     */
    @Keep
    data class Media(
        @SerializedName("id")
        val id: String?,
        @SerializedName("uri")
        val uri: String?,
        @SerializedName("helpful_votes")
        val helpfulVotes: Int?,
        @SerializedName("not_helpful_votes")
        val notHelpfulVotes: Int?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("caption")
        val caption: String?
    )

    /**
     * rating is a Float, so fractional ratings parse without loss.
     */
    @Keep
    data class Metrics(
        @SerializedName("helpful_votes")
        val helpfulVotes: Int?,
        @SerializedName("not_helpful_votes")
        val notHelpfulVotes: Int?,
        @SerializedName("rating")
        val rating: Float?,
        @SerializedName("helpful_score")
        val helpfulScore: Int?
    )
}
