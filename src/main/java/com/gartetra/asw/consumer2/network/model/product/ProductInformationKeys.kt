/*
 * Names the keys for product information texts, each mapped to a key string such as "uses". In a
 * Parcel a constant travels by its enum name, not by its key string.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable

enum class ProductInformationKeys(val key: String) : Parcelable {
    BASE_NOTES("informativeText3"),
    HEART_NOTES("informativeText2"),
    IGC_USES("uses"),
    INGREDIENTS("ingredients"),
    TOP_NOTES("informativeText1");

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductInformationKeys> {
        override fun createFromParcel(parcel: Parcel): ProductInformationKeys {
            // valueOf throws if the string matches no constant name, and !! throws if the string
            // read is null.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProductInformationKeys?> {
            return arrayOfNulls(size)
        }
    }
}
