/*
 * Holds five nullable Boolean settings read from JSON, one for each channel key, and parcels them
 * in declaration order. Each value becomes two ints: a presence flag, then 1 or 0 for the value.
 * So null, false and true are stored as 0; 1,0; and 1,1. A null takes only one slot, so the reader
 * must check each flag before it reads a value.
 */
package com.gartetra.asw.consumer2.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PrivacyCommunicationChannels(
    @SerializedName("email") val email: Boolean?,
    @SerializedName("mail") val mail: Boolean?,
    @SerializedName("sms") val sms: Boolean?,
    @SerializedName("telephone") val telephone: Boolean?,
    @SerializedName("withdraw") val withdraw: Boolean?,
) : Parcelable {
    /**
     * Restores the fields in the order email, mail, sms, telephone, withdraw. For example, the
     * ints 1,1 then 0 then 1,0 give email = true, mail = null and sms = false, and reading
     * continues with telephone.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 }
    )

    /**
     * Any change to this field order must be made in the constructor as well, or every later field
     * is read from the wrong position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        email?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        mail?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        sms?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        telephone?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        withdraw?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PrivacyCommunicationChannels> {
        override fun createFromParcel(parcel: Parcel): PrivacyCommunicationChannels {
            return PrivacyCommunicationChannels(parcel)
        }

        override fun newArray(size: Int): Array<PrivacyCommunicationChannels?> {
            return arrayOfNulls(size)
        }
    }
}
