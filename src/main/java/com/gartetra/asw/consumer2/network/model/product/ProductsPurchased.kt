/*
 * Carries a purchased-products response (breadcrumbs, current query, pagination, sort options and
 * products) as Gson maps it through the SerializedName keys, and copies it across a Parcel by
 * hand. writeToParcel and CREATOR.createFromParcel share one layout: the five fields in
 * declaration order, each preceded by an int flag, 0 for null and 1 for present, with each list
 * then giving its size followed by its elements' own payloads. Any change to a field's order or
 * encoding must be made in both methods at once, or every later field is read from the wrong
 * position.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.DeprecatedPagination
import com.gartetra.asw.consumer2.network.model.SortType

data class ProductsPurchased(
    @SerializedName("breadcrumbs")
    val breadcrumbs: List<Breadcrumb>?,
    @SerializedName("currentQuery")
    val currentQuery: Query?,
    @SerializedName("pagination")
    val pagination: DeprecatedPagination?,
    @SerializedName("sorts")
    val sorts: List<SortType>?,
    @SerializedName("products")
    var products: List<Product>?
) : Parcelable {
    /**
     * Reports no special contents flags for this parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only the 0 flag, while an empty list writes 1 then size 0, so it
        // reads back as an empty list and not as null; for example, two breadcrumbs write 1, 2,
        // then the two element payloads.
        if (breadcrumbs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(breadcrumbs.size)
            breadcrumbs.forEach {
                // Elements carry no null flag of their own, so each is written by its own
                // writeToParcel and must be read back by the matching creator.
                it.writeToParcel(parcel, flags)
            }
        }
        if (currentQuery == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            currentQuery.writeToParcel(parcel, flags)
        }
        if (pagination == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            pagination.writeToParcel(parcel, flags)
        }
        if (sorts == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sorts.size)
            sorts.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // Copied to a local because products is a var, so a null check on the property would not
        // smart-cast; the copy also pins one list for both the size and the loop.
        val products = this.products
        if (products == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(products.size)
            products.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ProductsPurchased> {
        override fun createFromParcel(parcel: Parcel): ProductsPurchased {
            // Reads mirror the write order exactly: breadcrumbs, currentQuery, pagination, sorts,
            // then products.
            val breadcrumbs =
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        // The size read from the parcel sets the initial capacity, and the loop
                        // reads exactly that many elements.
                        val list = ArrayList<Breadcrumb>(size)
                        for (i in 0 until size) {
                            // Breadcrumb and DeprecatedPagination are built through
                            // parcelableCreator, while Query, SortType and Product are read
                            // through their companion createFromParcel.
                            list.add(parcelableCreator<Breadcrumb>().createFromParcel(parcel))
                        }
                        list
                    }
                }
            val currentQuery =
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        Query.createFromParcel(parcel)
                    }
                }
            val pagination =
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        parcelableCreator<DeprecatedPagination>().createFromParcel(parcel)
                    }
                }
            val sorts =
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val list = ArrayList<SortType>(size)
                        for (i in 0 until size) {
                            list.add(SortType.createFromParcel(parcel))
                        }
                        list
                    }
                }
            val products =
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        val size = parcel.readInt()
                        val list = ArrayList<Product>(size)
                        for (i in 0 until size) {
                            list.add(Product.createFromParcel(parcel))
                        }
                        list
                    }
                }
            // The lists are new ArrayLists, so the restored instance does not share list objects
            // with the one that was written.
            return ProductsPurchased(breadcrumbs, currentQuery, pagination, sorts, products)
        }

        override fun newArray(size: Int): Array<ProductsPurchased?> {
            return arrayOfNulls(size)
        }
    }
}
