/*
 * Holds a reference from one product to another: a description, a reference type, an optional
 * preselected flag and quantity, and an optional target Product. Each nullable non-string value is
 * preceded by an int flag, 0 for null and 1 for present. Strings go through writeString directly,
 * and fields are written and read in declaration order.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductReference(
    @SerializedName("description")
    val description: String?,
    @SerializedName("preselected")
    val preselected: Boolean?,
    @SerializedName("quantity")
    val quantity: Int?,
    @SerializedName("referenceType")
    val referenceType: String?,
    @SerializedName("target")
    val target: Product? = null
) : Parcelable {
    /**
     * Arguments are evaluated left to right, so each readInt consumes the next int in the same
     * order that writeToParcel produced it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) {
                null
            } else {
                // The boolean is stored as an int, and any nonzero value reads back as true.
                parcel.readInt() != 0
            }
        },
        parcel.readInt().let {
            if (it == 0) {
                null
            } else {
                parcel.readInt()
            }
        },
        parcel.readString(),
        parcel.readInt().let {
            if (it != 0) {
                Product.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        if (preselected == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // With preselected = false this writes 1 then 0, since the presence flag and the value
            // are separate ints.
            parcel.writeInt(if (preselected) 1 else 0)
        }
        if (quantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A quantity of 0 is still marked present by the leading 1, which keeps it distinct
            // from null.
            parcel.writeInt(quantity)
        }
        parcel.writeString(referenceType)
        if (target == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            target.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductReference> {
        override fun createFromParcel(parcel: Parcel): ProductReference {
            return ProductReference(parcel)
        }

        override fun newArray(size: Int): Array<ProductReference?> {
            return arrayOfNulls(size)
        }
    }
}
