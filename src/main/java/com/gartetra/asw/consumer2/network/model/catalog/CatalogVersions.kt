/*
 * Parcels an entry that carries no data: it writes nothing and is rebuilt empty.
 */
package com.gartetra.asw.consumer2.network.model.catalog

import android.os.Parcel
import android.os.Parcelable

/** An entry of Catalog.catalogVersions; nothing reads its fields yet, so it carries none. */
class CatalogVersions : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CatalogVersions> {
        /**
         * Reads nothing, matching writeToParcel, so the values that follow in the parcel stay
         * aligned.
         */
        override fun createFromParcel(parcel: Parcel): CatalogVersions = CatalogVersions()

        override fun newArray(size: Int): Array<CatalogVersions?> = arrayOfNulls(size)
    }
}
