/*
 * Describes one store as decoded by Gson from JSON and made Parcelable so it can be passed between
 * Android components; every constructor field is nullable and defaults to null, so a missing key
 * simply leaves that field empty. Beside the decoded data, callers may set calculatedDistance
 * after construction, which getLocalFormattedDistance turns into display text, while
 * getSimpleDescription builds a one-line address from the nested address.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.GeoPoint
import com.gartetra.asw.consumer2.network.model.ImageResource
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.order.delivery.DeliveryInfo
import com.gartetra.asw.consumer2.network.model.product.Stock
import kotlinx.parcelize.Parcelize

@Parcelize
data class StoreStock(
    @SerializedName(value = "additionalInfo")  val additionalInfo: String? = null,
    @SerializedName(value = "address")  val address: Address? = null,
    @SerializedName(value = "bookingOnline")  val bookingOnline: Boolean? = null,
    @SerializedName(value = "clinicUrl")  val clinicUrl: String? = null,
    @SerializedName(value = "code")  val code: String? = null,
    @SerializedName(value = "deliveryModeDataForLocationType")  val deliveryModeDataForLocationType: List<DeliveryModeDataForLocationType>? = null,
    @SerializedName(value = "deliveryTimeLine")  val deliveryTimeLine: String? = null,
    @SerializedName(value = "deliveryInfo")  val deliveryInfo: DeliveryInfo? = null,
    @SerializedName(value = "description")  val description: String? = null,
    @SerializedName(value = "displayName")  val displayName: String? = null,
    @SerializedName(value = "distanceKm")  val distanceKm: Double? = null,
    @SerializedName(value = "externalId")  val externalId: String? = null,
    @SerializedName(value = "features")  val features: StoreStockFeatures? = null,
    @SerializedName(value = "storeAttributes")  val storeAttributes: StoreStockFeatures? = null,
    @SerializedName(value = "formattedDistance")  val formattedDistance: String? = null,
    @SerializedName(value = "geoPoint")  val geoPoint: GeoPoint? = null,
    @SerializedName(value = "id")  val id: String? = null,
    @SerializedName(value = "instituteLink")  val instituteLink: String? = null,
    @SerializedName(value = "mapIcon")  val mapIcon: ImageResource? = null,
    @SerializedName(value = "name")  val name: String? = null,
    @SerializedName(value = "nextPickupDate")  val nextPickupDate: String? = null,
    @SerializedName(value = "normalizedName")  val normalizedName: String? = null,
    @SerializedName(value = "openingHours")  val openingHours: OpeningSchedule? = null,
    @SerializedName(value = "featureOpeningHours")  val featureOpeningHours: List<OpeningSchedule>? = null,
    @SerializedName(value = "pickupExpressEligible")  val pickupExpressEligible: Boolean? = null,
    @SerializedName(value = "pickupInStoreAvailable")  val pickupInStoreAvailable: Boolean? = null,
    @SerializedName(value = "stockInfo")  val stockInfo: Stock? = null,
    @SerializedName(value = "storeContent")  val storeContent: String? = null,
    @SerializedName(value = "storeImages")  val storeImages: List<ImageResource>? = null,
    @SerializedName(value = "storeType")  val storeType: StoreType? = null,
    @SerializedName(value = "url")  val url: String? = null,
    @SerializedName(value = "businessName")  val businessName: String? = null,
    @SerializedName(value = "businessType")  val businessType: BusinessType? = null

) : Parcelable {
    // Marked transient so Gson neither reads nor writes it, and since it sits outside the primary
    // constructor Parcelize does not carry it either, so it is null again after a parcel round
    // trip until a caller sets it.
    @Transient
     var calculatedDistance : Float? = null

    // The PO box is added, after a space, only when non-blank, so line1 "Main St 5", line2 "Unit
    // 2", blank pobox and postalCode "1234" give "Main St 5 Unit 2, 1234".
    fun getSimpleDescription() = "${address?.line1 ?: ""} ${address?.line2 ?: ""}${if (address?.pobox.isNullOrBlank()) "" else " ${address?.pobox}"}, ${address?.postalCode}"

    // Returns null when no distance has been set.
    fun getLocalFormattedDistance(): String? {
        // The distance is treated as metres.
        calculatedDistance?.let {distance ->
            return if (distance > 1000) {
                // Only values strictly above 1000 switch to kilometres, so 1500 gives "1.50 km"
                // while exactly 1000 stays "1000.00 m"; the default locale picks the decimal
                // separator.
                String.format("%.2f km", distance/1000.0)
            } else {
                String.format("%.2f m", distance)
            }
        }
        return null
    }

}
