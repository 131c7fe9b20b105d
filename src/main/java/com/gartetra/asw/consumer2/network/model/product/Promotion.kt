/*
 * Holds a promotion parsed from JSON by Gson, with every field nullable and defaulting to null,
 * and lets it pass between Android components as a Parcelable. writeToParcel writes the fields in
 * declaration order, and CREATOR.createFromParcel reads them back in exactly that order. The two
 * must be changed together, because reordering or adding a field on one side shifts every later
 * read.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource

/**
 * Model class representing a promotion.
 */
data class Promotion(
    @SerializedName("code") val code: String? = null,
    @SerializedName("couldFireMessages") val couldFireMessages: List<String>? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("enabled") val enabled: Boolean? = null,
    @SerializedName("endDate") val endDate: String? = null,
    @SerializedName("firedMessage") val firedMessage: List<String>? = null,
    @SerializedName("priority") val priority: Int? = null,
    @SerializedName("productBanner") val productBanner: ImageResource? = null,
    @SerializedName("promotionGroup") val promotionGroup: String? = null,
    @SerializedName("promotionType") val promotionType: String? = null,
    @SerializedName("restrictions") val restrictions: List<PromotionRestriction>? = null,
    @SerializedName("startDate") val startDate: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("proGroupId") val proGroupId:String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Promotion> = object : Parcelable.Creator<Promotion> {
            // The nullable Boolean, Int, banner and restriction list each start with a presence
            // int: 0 means null and nothing follows, while any other value means the payload
            // follows. For enabled, true is stored as 1,1, false as 1,0 and null as a single 0.
            override fun createFromParcel(parcel: Parcel) = Promotion(
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else ImageResource.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<PromotionRestriction>(size).apply {
                        // The size read just before decides how many restrictions are consumed, so
                        // an empty list written as 1,0 comes back as an empty list rather than
                        // null.
                        repeat(size) {
                            add(PromotionRestriction.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<Promotion>(size)
        }
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings and string lists carry no extra flag, because Parcel's writeString and
        // writeStringList encode null themselves, which readString and createStringArrayList
        // decode on the read side.
        parcel.writeString(code)
        parcel.writeStringList(couldFireMessages)
        parcel.writeString(description)
        if (enabled == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled) 1 else 0)
        }
        parcel.writeString(endDate)
        parcel.writeStringList(firedMessage)
        if (priority == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(priority)
        }
        if (productBanner == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The banner writes its own fields into the same parcel right after the flag, so its
            // layout becomes part of this one.
            productBanner.writeToParcel(parcel, flags)
        }
        parcel.writeString(promotionGroup)
        parcel.writeString(promotionType)
        if (restrictions == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(restrictions.size)
            restrictions.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(startDate)
        parcel.writeString(title)
        parcel.writeString(proGroupId)
    }
}
