/*
 * Gson reads review-summary JSON into these plain data classes, matching each snake_case key to a
 * camelCase property through @SerializedName. @Keep stops code shrinking from removing or renaming
 * the classes, because Gson finds fields by reflection. Every property is nullable, so a key
 * missing from the JSON becomes null and callers must check for it.
 */
package nl.brisavio.customer.app.network.powerreviews

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Holds the aggregate figures: counts, two histograms as integer lists, the average rating, the
 * recommended ratio and nested properties and media. No code here checks that the counts agree
 * with the histograms.
 */
@Keep
data class Rollup(
    @SerializedName("properties")
    val properties: List<Property>?,
    @SerializedName("rating_histogram")
    val ratingHistogram: List<Int>?,
    @SerializedName("review_histogram")
    val reviewHistogram: List<Int>?,
    @SerializedName("rating_count")
    val ratingCount: Int?,
    @SerializedName("review_count")
    val reviewCount: Int?,
    @SerializedName("average_rating")
    val averageRating: Float?,
    @SerializedName("recommended_ratio")
    val recommendedRatio: Float?,
    @SerializedName("media")
    val media: List<Media>?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("native_review_count")
    val nativeReviewCount: Int?,
    @SerializedName("native_sampling_review_count")
    val nativeSamplingReviewCount: Int?,
    @SerializedName("native_sweepstakes_review_count")
    val nativeSweepstakesReviewCount: Int?,
    @SerializedName("native_community_content_review_count")
    val nativeCommunityContentReviewCount: Int?,
    @SerializedName("syndicated_review_count")
    val syndicatedReviewCount: Int?
) {
    /**
     * Holds one aggregated property entry, whose numeric result is read as a Float.
     */
    @Keep
    data class Property(
        @SerializedName("display_type")
        val displayType: String?,
        @SerializedName("key")
        val key: String?,
        @SerializedName("name")
        val name: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("value")
        val value: Float?
    )
    /**
     * Holds one media item, tied to its review by reviewId; the JSON key created_date fills
     * creationTimestamp as a Long.
     */
    @Keep
    data class Media(
        @SerializedName("id")
        val id: String?,
        @SerializedName("review_id")
        val reviewId: Int?,
        @SerializedName("uri")
        val uri: String?,
        @SerializedName("headline")
        val headline: String?,
        @SerializedName("rating")
        val rating: Float?,
        @SerializedName("helpful_votes")
        val helpfulVotes: Int?,
        @SerializedName("not_helpful_votes")
        val notHelpfulVotes: Int?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("caption")
        val caption: String?,
        @SerializedName("nickname")
        val nickname: String?,
        @SerializedName("created_date")
        val creationTimestamp: Long?
    )
}
