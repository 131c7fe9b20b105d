/*
 * Flags one review, identified by its review ID and merchant ID, with a flag type, a contact email
 * and an optional comment.
 */
package nl.brisavio.customer.app.network.powerreviews

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReviewFlag(
    @SerializedName("ugc_id") val ugcId: String,
    @SerializedName("merchant_id") val merchantId: String,
    @SerializedName("flag_type") val flagType: String,
    @SerializedName("contact_email") val contactEmail: String,
    @SerializedName("flagComment") val flagComment: String?)
