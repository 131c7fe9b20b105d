/*
 * Marks a token as belonging to a guest or a user, mapped from the JSON strings GUEST and USER,
 * and parcels itself as its constant name.
 */
package com.gartetra.asw.consumer2.network.model.oauth

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

enum class TokenAuthType : Parcelable {
    @SerializedName("GUEST") GUEST,
    @SerializedName("USER") USER;

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenAuthType> = Creator()
    }

    class Creator : Parcelable.Creator<TokenAuthType> {
        override fun createFromParcel(source: Parcel): TokenAuthType {
            // valueOf throws for a name matching no constant, and !! throws on a null string.
            return TokenAuthType.valueOf(source.readString()!!)
        }

        override fun newArray(size: Int): Array<TokenAuthType?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }
}
