/*
 * Wraps a non-null list of Catalog read from JSON "catalogs" and moves it through a Parcel. The
 * writer puts the count and then each Catalog's own layout back to back. Creator reads the count
 * and calls Catalog.CREATOR that many times, so each Catalog must consume exactly what it wrote.
 */
package com.gartetra.asw.consumer2.network.model.catalog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CatalogContainer(
    @SerializedName("catalogs")
    val catalogs: List<Catalog>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Size first, then each catalog without a null marker
        parcel.writeInt(catalogs.size)
        for (catalog in catalogs) {
            catalog.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<CatalogContainer> {
        override fun createFromParcel(parcel: Parcel): CatalogContainer {
            val size = parcel.readInt()
            // For example, a count of 3 presizes the list and reads three catalogs in turn.
            val list = ArrayList<Catalog>(size)
            for (i in 0 until size) {
                list.add(Catalog.CREATOR.createFromParcel(parcel))
            }
            return CatalogContainer(list)
        }

        override fun newArray(size: Int): Array<CatalogContainer?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogContainer> = Creator()
    }
}
