/*
 * Holds one payment option as mapped by Gson from the named JSON keys, and writes it to an Android
 * Parcel and back. writeToParcel and CREATOR.createFromParcel are a matched pair: each nullable
 * non-string field goes out as a presence int, 0 for null and 1 for present, then its value. Lists
 * also put their size before their elements. A Parcel carries no field names, so both methods must
 * keep the same order, and a new field needs the same change in each.
 */
package com.gartetra.asw.consumer2.network.model.order.payment

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource

data class PaymentMode(
    @SerializedName("code")
    val code: String,
    @SerializedName("description")
    val description: String?,
    @SerializedName("enabled")
    val enabled: Boolean?,
    @SerializedName("logo")
    val logo: ImageResource?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("onlinePayment")
    val onlinePayment: Boolean?,
    @SerializedName("position")
    val position: Int?,
    @SerializedName("entries")
    val entries: List<PayWithPointsEntry>?,
    @SerializedName("paymentMethods")
    val paymentMethods: List<PaymentMethod>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(description)
        // enabled = false writes 1 then 0, while null writes only 0, and the reader then skips the
        // second int and yields null.
        if (enabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (enabled) 1 else 0)
        }
        if (logo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested logo is written inline by its own writeToParcel, so the reader must call
            // ImageResource.CREATOR at this same point to stay aligned.
            logo.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        if (onlinePayment == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (onlinePayment) 1 else 0)
        }
        if (position == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(position)
        }
        if (entries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size tells the reader how many elements follow; an empty list writes 1 then 0
            // and comes back as an empty list, not null.
            parcel.writeInt(entries.size)
            entries.forEach { it.writeToParcel(parcel, flags) }
        }
        if (paymentMethods == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paymentMethods.size)
            paymentMethods.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<PaymentMode> {
        override fun createFromParcel(parcel: Parcel): PaymentMode {
            return PaymentMode(
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else ImageResource.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else MutableList(parcel.readInt()
                ) { PayWithPointsEntry.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else MutableList(parcel.readInt()
                ) { PaymentMethod.CREATOR.createFromParcel(parcel) })
        }

        override fun newArray(size: Int): Array<PaymentMode?> = arrayOfNulls(size)
    }

}
