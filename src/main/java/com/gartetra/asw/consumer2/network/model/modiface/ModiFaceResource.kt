/*
 * Wraps the list of products returned under the "products" JSON key and parcels it. The list is
 * written as a presence flag, then a count and each product's own parcel data.
 * Creator.createFromParcel reads the flag, the count and the products in that order, and hands
 * each element to ModiFaceProduct.CREATOR.
 */
package com.gartetra.asw.consumer2.network.model.modiface

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModiFaceResource(
    @SerializedName("products")
    val products: List<ModiFaceProduct>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (products == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(products.size)
            for (product in products) {
                product.writeToParcel(parcel, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<ModiFaceResource> {
        override fun createFromParcel(parcel: Parcel): ModiFaceResource {
            var products: ArrayList<ModiFaceProduct>? = null
            if (parcel.readInt() != 0) {
                val productSize = parcel.readInt()
                // The list is presized to the count that was read; a count of 3 makes the loop
                // read three products, while a flag of 0 returns a resource whose products are
                // null.
                products = ArrayList(productSize)

                for (i in 0 until productSize) {
                    products.add(ModiFaceProduct.CREATOR.createFromParcel(parcel))
                }
            }
            return ModiFaceResource(products)
        }

        override fun newArray(size: Int): Array<ModiFaceResource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModiFaceResource> = Creator()
    }
}
