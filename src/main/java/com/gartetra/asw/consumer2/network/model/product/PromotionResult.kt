/*
 * Carries a promotion result parsed from JSON through Gson's field names, and copies it into an
 * Android Parcel and back. The secondary constructor reads the fields in exactly the order
 * writeToParcel writes them. Adding or reordering a field means changing both together, and
 * CREATOR lets the platform rebuild instances.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PromotionResult (
        @SerializedName("consumedEntries")
        val consumedEntries: List<PromotionOrderEntryConsumed>? = null,
        @SerializedName("description")
        val description: String? = null,
        @SerializedName("promotion")
        val promotion: Promotion? = null
) : Parcelable {
    /**
     * Reads the list as a flag, then a count, then each entry. For two entries the parcel holds 1,
     * 2, entry, entry. An empty list holds 1, 0 and comes back empty rather than null.
     */
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else {
                val size = parcel.readInt()
                ArrayList<PromotionOrderEntryConsumed>(size).apply {
                    repeat(size) { add(PromotionOrderEntryConsumed.CREATOR.createFromParcel(parcel)) }
                }
            },
            parcel.readString(),
            if (parcel.readInt() == 0) null else Promotion.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Each nullable value is preceded by a presence flag (0 = null, 1 = present)
        if (consumedEntries == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count tells the reader how large to make the list and how many entries to read
            // back.
            parcel.writeInt(consumedEntries.size)
            for (consumed in consumedEntries) {
                consumed.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(description)
        if (promotion == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            promotion.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PromotionResult> {
        override fun createFromParcel(parcel: Parcel): PromotionResult {
            return PromotionResult(parcel)
        }

        override fun newArray(size: Int): Array<PromotionResult?> {
            return arrayOfNulls(size)
        }
    }
}
