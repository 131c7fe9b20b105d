/*
 * Holds one consignment of an order, filled from JSON by Gson through the @SerializedName keys,
 * and copied by hand through an Android Parcel. writeToParcel emits the twenty fields in
 * declaration order, and the Parcel constructor reads them back in exactly that order. The two
 * must change together, because adding, removing or reordering a field on one side shifts every
 * later read. Nested addresses, stores, warehouses, packages and entries delegate to their own
 * Parcelable code, while CREATOR is the entry point Android uses to rebuild instances.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.store.StoreStock

/**
 * Every property is nullable, so a missing JSON key leaves null. All but entries also default to
 * null, so a Kotlin caller must always pass entries explicitly.
 */
data class Consignment(
        @SerializedName("statusDate") val statusDate                    : String? = null ,
        @SerializedName("shippingAddress") val shippingAddress          : Address? = null ,
        @SerializedName("deliveryPointOfService") val deliveryPointOfService: StoreStock? = null ,
        @SerializedName("packages") val packages                        : List<Package>? = null ,
        @SerializedName("returnNoteUrl") val returnNoteUrl              : String? = null ,
        @SerializedName("shippingModeLabel") val shippingModeLabel      : String? = null ,
        @SerializedName("customerDebited") val customerDebited          : Boolean? = null ,
        @SerializedName("einvoiceNumber") val einvoiceNumber            : String? = null ,
        @SerializedName("targetShipDate") val targetShipDate            : String? = null ,
        @SerializedName("code") val code                                : String? = null ,
        @SerializedName("status") val status                            : String? = null ,
        @SerializedName("warehouse") val warehouse                      : Warehouse? = null ,
        @SerializedName("entries") val entries                          : List<ConsignmentEntry>?,
        @SerializedName("trackingUrl") val trackingUrl                  : String? = null ,
        @SerializedName("trackingID") val trackingID                    : String? = null ,
        @SerializedName("marketplaceStatus") val marketplaceStatus      : String? = null ,
        @SerializedName("marketplaceStatusLabel") val marketplaceStatusLabel  : String? = null ,
        @SerializedName("canWriteMessage") val canWriteMessage          : Boolean? = null ,
        @SerializedName("canEvaluate") val canEvaluate                  : Boolean? = null ,
        @SerializedName("statusDisplay") val statusDisplay              : String? = null
) : Parcelable {
    // Nullable values are preceded by a 0/1 presence flag; lists also carry their size
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcelableCreator<StoreStock>().createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt().let { size -> ArrayList<Package>(size).also { list ->
                repeat(size) { list.add(parcelableCreator<Package>().createFromParcel(parcel)) }
            } },
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else Warehouse.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else readList(parcel) { ConsignmentEntry.CREATOR.createFromParcel(it) },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            parcel.readString()) {
    }

    // Strings go through writeString, which records null on its own, so they need no presence
    // flag. Each is matched by a readString at the same position in the constructor.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statusDate)
        // Example: a null address writes just 0. A present one writes 1 and then the address's own
        // fields, which the constructor reads with the Address creator only after seeing the
        // nonzero flag.
        if (shippingAddress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            shippingAddress.writeToParcel(parcel, flags)
        }
        if (deliveryPointOfService == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            deliveryPointOfService.writeToParcel(parcel, flags)
        }
        // Example: two packages write 1, then 2, then each package's fields in list order. An
        // empty list writes 1, 0 and comes back as an empty list rather than null.
        if (packages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(packages.size)
            for (p in packages) {
                p.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(returnNoteUrl)
        parcel.writeString(shippingModeLabel)
        // A present boolean takes two ints: false writes 1 then 0, and true writes 1 then 1. Null
        // writes only 0, so all three states survive the round trip.
        if (customerDebited == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (customerDebited) 1 else 0)
        }
        parcel.writeString(einvoiceNumber)
        parcel.writeString(targetShipDate)
        parcel.writeString(code)
        parcel.writeString(status)
        if (warehouse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            warehouse.writeToParcel(parcel, flags)
        }
        // Uses the same flag, size and items layout as packages. The constructor reads it with
        // readList and ConsignmentEntry.CREATOR instead of parcelableCreator.
        if (entries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(entries.size)
            for (entry in entries) {
                entry.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(trackingUrl)
        parcel.writeString(trackingID)
        parcel.writeString(marketplaceStatus)
        parcel.writeString(marketplaceStatusLabel)
        // canWriteMessage and canEvaluate are written back to back, so the constructor reads their
        // two flag pairs in this same order.
        if (canWriteMessage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (canWriteMessage) 1 else 0)
        }
        if (canEvaluate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (canEvaluate) 1 else 0)
        }
        // This is the last value written, so it must also stay the last argument read in the
        // Parcel constructor.
        parcel.writeString(statusDisplay)
    }

    // Returns 0, meaning no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Rebuilds an instance through the Parcel constructor. newArray supplies a null-filled array
    // of the requested size for Parcel's array support.
    class Creator : Parcelable.Creator<Consignment> {
        override fun createFromParcel(parcel: Parcel): Consignment {
            return Consignment(parcel)
        }

        override fun newArray(size: Int): Array<Consignment?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Consignment> = Creator()

        // Reads a size followed by that many elements
        private fun <T> readList(parcel: Parcel, readItem: (Parcel) -> T): ArrayList<T> {
            // This size is read right after the presence flag, which the caller has already
            // consumed. A size of 0 yields an empty list without reading any items.
            val size = parcel.readInt()
            val list = ArrayList<T>(size)
            for (i in 0 until size) {
                list.add(readItem(parcel))
            }
            return list
        }
    }
}
