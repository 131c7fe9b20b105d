/*
 * Carries four customer fields, two strings and two flags, that Gson maps to snake_case keys and
 * that can travel in a Parcel; being private, they are reached only through serialization and the
 * generated data-class members.
 */
package engagement

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class EngagementAuthToken(
    @SerializedName("customer_language")
    private val customerLanguage: String,
    @SerializedName("customer_identifier")
    private val customerIdentifier: String,
    @SerializedName("customer_loyalty_status")
    private val customerLoyaltyStatus: Boolean,
    @SerializedName("customer_consent")
    private val customerConsent: Boolean
) : Parcelable
