/*
 * Holds one shop's details, mapped from JSON by Gson; every field is nullable and defaults to
 * null, so missing keys stay null. It also implements Parcelable: writeToParcel writes the fields
 * in constructor order, and Creator.createFromParcel reads them back by position in that same
 * order, so the two must always change together. Strings go through Parcel's own null handling,
 * while grade, ordersCount and evaluationCount are each preceded by an int presence flag.
 */
package com.gartetra.asw.consumer2.network.model.store

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MarketShopDetail(
    @SerializedName("banner") val banner: String? = null,
    @SerializedName("deliveryInformation") val deliveryInformation: String? = null,
    @SerializedName("deliveryInfoLabel") val deliveryInfoLabel: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("logo") val logo: String? = null,
    @SerializedName("grade") val grade: Double? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("offersPageUrl") val offersPageUrl: String? = null,
    @SerializedName("premium") val premium: String? = null,
    @SerializedName("registrationDate") val registrationDate: String? = null,
    @SerializedName("returnPolicy") val returnPolicy: String? = null,
    @SerializedName("returnPolicyLabel") val returnPolicyLabel: String? = null,
    @SerializedName("shippingCountry") val shippingCountry: String? = null,
    @SerializedName("shopUrlPath") val shopUrlPath: String? = null,
    @SerializedName("vatNumber") val vatNumber: String? = null,
    @SerializedName("ordersCount") val ordersCount: Int? = null,
    @SerializedName("evaluationCount") val evaluationCount: Int? = null
) : Parcelable {

    /**
     * Writes 15 strings and three flagged numbers; for example, grade = 4.5 writes int 1 then
     * double 4.5, while a null grade writes only int 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(banner)
        parcel.writeString(deliveryInformation)
        parcel.writeString(deliveryInfoLabel)
        parcel.writeString(description)
        parcel.writeString(id)
        parcel.writeString(logo)
        // Nullable values are prefixed with a presence flag (0 = null, 1 = value follows)
        if (grade == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Smart cast makes grade non-null here, because it is a val checked just above.
            parcel.writeDouble(grade)
        }
        parcel.writeString(name)
        parcel.writeString(offersPageUrl)
        parcel.writeString(premium)
        parcel.writeString(registrationDate)
        parcel.writeString(returnPolicy)
        parcel.writeString(returnPolicyLabel)
        parcel.writeString(shippingCountry)
        parcel.writeString(shopUrlPath)
        parcel.writeString(vatNumber)
        // A count of 0 is written as flag 1 then 0, so it stays distinct from null.
        if (ordersCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(ordersCount)
        }
        if (evaluationCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(evaluationCount)
        }
    }

    /**
     * Returns 0 because only strings, ints and doubles are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<MarketShopDetail> {
        override fun createFromParcel(parcel: Parcel): MarketShopDetail {
            // Arguments are positional and evaluated left to right, so each flag readInt() runs
            // before its value is read, and a 0 flag consumes just one int.
            return MarketShopDetail(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires for
         * typed arrays.
         */
        override fun newArray(size: Int): Array<MarketShopDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MarketShopDetail> = Creator()
    }
}
