/*
 * Holds an optional list of CatalogVersions plus optional id, name and url, mapped from JSON.
 * writeToParcel flattens the list with a presence flag and a count, hands each element to
 * CatalogVersions, then writes the three strings. Creator reads the flag, rebuilds the list
 * through CatalogVersions.CREATOR and then reads id, name and url. Both sides must keep this
 * order, since a Parcel carries no field names.
 */
package com.gartetra.asw.consumer2.network.model.catalog

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Catalog(
    @SerializedName("catalogVersions")
    val catalogVersions: List<CatalogVersions>?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("url")
    val url: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 0 marks a null list, 1 a present one followed by its size and entries
        val versionsList = catalogVersions
        if (versionsList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(versionsList.size)
            for (versions in versionsList) {
                versions.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Catalog> {
        override fun createFromParcel(parcel: Parcel): Catalog {
            val list: ArrayList<CatalogVersions>?
            if (parcel.readInt() == 0) {
                list = null
            } else {
                val size = parcel.readInt()
                list = ArrayList(size)
                for (i in 0 until size) {
                    list.add(CatalogVersions.CREATOR.createFromParcel(parcel))
                }
            }
            // These three reads follow the last version record, matching the write order.
            val id = parcel.readString()
            val name = parcel.readString()
            val url = parcel.readString()
            return Catalog(list, id, name, url)
        }

        override fun newArray(size: Int): Array<Catalog?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Catalog> = Creator()
    }
}
