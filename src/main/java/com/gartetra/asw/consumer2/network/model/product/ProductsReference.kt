/*
 * Holds a Gson-mapped list of product references, plus a nested Reference type with a quantity, a
 * reference type and a target product, and copies each across a Parcel by hand. Both classes
 * follow one rule: a nullable field is written as an int flag, 0 for null and 1 for present,
 * followed by its value only when present. Each createFromParcel reads the fields back in the same
 * order that writeToParcel wrote them.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ProductsReference(
    @SerializedName("references")
    val references: List<ProductReference>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Same list scheme as the other models: flag, size, then each ProductReference payload; a
        // null list writes only 0, and an empty one writes 1 and 0.
        if (references == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(references.size)
            references.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ProductsReference> {
        override fun createFromParcel(parcel: Parcel): ProductsReference {
            val references =
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val list = ArrayList<ProductReference>(size)
                        for (i in 0 until size) {
                            // Each element is read by ProductReference's companion creator, which
                            // must consume exactly what that element's writeToParcel produced.
                            list.add(ProductReference.createFromParcel(parcel))
                        }
                        list
                    }
                }
            return ProductsReference(references)
        }

        override fun newArray(size: Int): Array<ProductsReference?> {
            return arrayOfNulls(size)
        }
    }

    data class Reference(
        @SerializedName("quantity")
        val quantity: Int? = null,
        @SerializedName("referenceType")
        val referenceType: String? = null,
        @SerializedName("target")
        val target: Product? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // A set quantity takes two ints and a null one takes a single int; for example, 5
            // writes 1 then 5, so a quantity of zero stays distinct from a missing one.
            if (quantity == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(quantity)
            }
            // No flag is needed for referenceType because Parcel.writeString records null itself
            // and readString returns it.
            parcel.writeString(referenceType)
            if (target == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                target.writeToParcel(parcel, flags)
            }
        }

        companion object CREATOR : Parcelable.Creator<Reference> {
            override fun createFromParcel(parcel: Parcel): Reference {
                // Fields are read in write order: quantity, then referenceType, then target.
                val quantity =
                    parcel.readInt().let {
                        if (it == 0) {
                            null
                        } else {
                            parcel.readInt()
                        }
                    }
                val referenceType = parcel.readString()
                val target =
                    parcel.readInt().let {
                        if (it == 0) {
                            null
                        } else {
                            // The target's payload is consumed only when its flag was 1, matching
                            // the write side, which skips it when target is null.
                            Product.createFromParcel(parcel)
                        }
                    }
                return Reference(quantity, referenceType, target)
            }

            override fun newArray(size: Int): Array<Reference?> {
                return arrayOfNulls(size)
            }
        }
    }
}
