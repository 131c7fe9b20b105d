/*
 * Holds one loyalty voucher decoded by Gson from the SerializedName keys, and turns it into an
 * Android Parcel and back. writeToParcel and the Parcel constructor walk the fields in one order:
 * currency, then the four strings, then value. A Parcel carries no field names, so a field added
 * or moved in one must be matched in the other, or every later read shifts.
 */
package com.gartetra.asw.consumer2.network.model.voucher

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Currency

data class LoyaltyVoucher (
    @SerializedName("currency")
    val currency: Currency?,
    @SerializedName("expirationDate")
    val expirationDate: String?,
    @SerializedName("loyaltyNumber")
    val loyaltyNumber: String?,
    @SerializedName("startDate")
    val startDate: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("value")
    val value: Double?
) : Parcelable {
    // Nullable values are preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcelableCreator<Currency>().createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null Currency is marked by a 0 flag. The strings need no flag because writeString and
        // readString carry null themselves.
        if (currency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currency.writeToParcel(parcel, flags)
        }
        parcel.writeString(expirationDate)
        parcel.writeString(loyaltyNumber)
        parcel.writeString(startDate)
        parcel.writeString(status)
        // For example, a null value is written as the int 0, and 2.5 is written as the int 1
        // followed by the double 2.5.
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyVoucher> {
        override fun createFromParcel(parcel: Parcel): LoyaltyVoucher {
            return LoyaltyVoucher(parcel)
        }

        override fun newArray(size: Int): Array<LoyaltyVoucher?> {
            return arrayOfNulls(size)
        }
    }
}
