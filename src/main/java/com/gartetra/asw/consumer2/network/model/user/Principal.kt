/*
 * Holds a principal's guest address, name, newsletter flag and uid as mapped by Gson. It writes
 * them to a Parcel in the fixed order guestAddress, name, newsletterSubscriber, uid, which
 * createFromParcel reads back. The nullable guestAddress and newsletterSubscriber are each
 * prefixed with an int, 0 for null and 1 for present.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.address.Address

data class Principal(
        @SerializedName("guestAddress") val guestAddress: Address?,
        @SerializedName("name") val name: String?,
        @SerializedName("newsletterSubscriber") val newsletterSubscriber: Boolean?,
        @SerializedName("uid") val uid: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<Principal> {
        override fun createFromParcel(parcel: Parcel): Principal {
            // Address is rebuilt through the creator returned by parcelableCreator. That creator
            // must consume the same fields that guestAddress.writeToParcel writes, or name and uid
            // are read from the wrong position.
            return Principal(
                    if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Principal?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (guestAddress == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            guestAddress.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)

        if (newsletterSubscriber == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (newsletterSubscriber) 1 else 0)
        }
        parcel.writeString(uid)
    }
}
