/*
 * Describes one voucher in which every field is optional and defaults to null, so Gson can skip
 * any key and callers can build partial instances by name. writeToParcel and the Parcel
 * constructor share one fixed order: appliedValue, code, currency, freeShipping, name, value, then
 * the last three strings. Both must change together, since the Parcel has no field tags.
 */
package com.gartetra.asw.consumer2.network.model.voucher

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Currency
import com.gartetra.asw.consumer2.network.model.Price

data class Voucher(
    @SerializedName("appliedValue")
    val appliedValue: Price? = null,
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("currency")
    val currency: Currency? = null,
    @SerializedName("freeShipping")
    val freeShipping: Boolean? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("value")
    val value: Double? = null,
    @SerializedName("valueFormatted")
    val valueFormatted: String? = null,
    @SerializedName("valueString")
    val valueString: String? = null,
    @SerializedName("voucherCode")
    val voucherCode: String? = null
) : Parcelable {
    // Nullable non-string values are preceded by a presence flag (0 = null, 1 = present)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcelableCreator<Currency>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Price and Currency objects are written inline after their flag. Their own write and read
     * must also stay paired, or the fields after them go out of line.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (appliedValue == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            appliedValue.writeToParcel(parcel, flags)
        }
        parcel.writeString(code)
        if (currency == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currency.writeToParcel(parcel, flags)
        }
        // The nullable Boolean takes up to two ints: null is 0, true is 1 then 1, and false is 1
        // then 0. The reader turns the second int back with != 0.
        if (freeShipping == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (freeShipping) 1 else 0)
        }
        parcel.writeString(name)
        // value uses the same flag scheme: 0 for null, otherwise 1 followed by the double.
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(value)
        }
        // The last three strings need no flag because writeString keeps null.
        parcel.writeString(valueFormatted)
        parcel.writeString(valueString)
        parcel.writeString(voucherCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Voucher> {
        override fun createFromParcel(parcel: Parcel): Voucher {
            return Voucher(parcel)
        }

        override fun newArray(size: Int): Array<Voucher?> {
            return arrayOfNulls(size)
        }
    }
}
