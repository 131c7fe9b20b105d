/*
 * A helpful or unhelpful vote on one review, identified by numeric review and merchant IDs.
 */
package nl.brisavio.customer.app.network.powerreviews

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReviewVote(
    @SerializedName("vote_type") val type: VoteType?, @SerializedName("ugc_id") val ugcId: Int?,
    @SerializedName("merchant_id") val merchantId: Int?
) {

    @Keep
    enum class VoteType {
        /**
         * Lowercase constants match the JSON directly, since Gson maps enums by constant name.
         */
        helpful, unhelpful
    }
}
