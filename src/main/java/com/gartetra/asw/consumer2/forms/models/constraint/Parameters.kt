/*
 * Holds the optional arguments that constraint validators read, filled from JSON by Gson field
 * names and copied across Android Parcels. Each nullable field has its own writing scheme, and
 * createFromParcel reads the fields back by position in the same order, so the two methods must
 * change together.
 */
package com.gartetra.asw.consumer2.forms.models.constraint

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import flags.Flag

data class Parameters(
    @SerializedName("fieldCompare")
    val fieldCompare: String? = null,
    @SerializedName("max")
    val max: Int? = null,
    @SerializedName("min")
    val min: Int? = null,
    @SerializedName("minDate")
    val minDate: String? = null,
    @SerializedName("regex")
    val regex: String? = null,
    @SerializedName("valuesCompare")
    val valuesCompare: ValuesCompare? = null,
    @SerializedName("flags")
    val flags: List<Flag?>? = null,
) : Parcelable {

    /**
     * Nullable Ints and the nested object get a presence int first: max = 5 writes 1 then 5, while
     * a null max writes just 0. Strings go through writeString, which carries null by itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fieldCompare)
        if (max == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(max)
        }
        if (min == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(min)
        }
        parcel.writeString(minDate)
        parcel.writeString(regex)
        if (valuesCompare == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // ValuesCompare writes its fields inline with no class name, so the reader must call
            // its CREATOR directly.
            valuesCompare.writeToParcel(parcel, flags)
        }
        // The flags list writes 1, then its size, then for each element either 1 and the enum name
        // or a lone 0 for a null slot. For example, a list [F, null] becomes 1, 2, 1, "F", 0, and
        // a null list is a single 0.
        this.flags?.let { listFlags ->
            parcel.writeInt(1)
            parcel.writeInt(listFlags.size)
            listFlags.forEach { flag ->
                flag?.let {
                    parcel.writeInt(1)
                    parcel.writeString(it.name)
                } ?: run {
                    parcel.writeInt(0)
                }
            }
        } ?: run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Parameters> {
        override fun createFromParcel(parcel: Parcel): Parameters {
            return Parameters(
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else ValuesCompare.CREATOR.createFromParcel(parcel) },
                parcel.readInt().let {
                    // The size read first sets how many slots List builds, and each slot reads its
                    // own marker. Flag.valueOf throws if a stored name matches no constant.
                    if (it == 0) null else List(parcel.readInt()) { parcel.readInt().let { exist ->
                        if (exist == 0) null else Flag.valueOf(parcel.readString()!!) } }
                }
            )
        }

        override fun newArray(size: Int): Array<Parameters?> {
            return arrayOfNulls(size)
        }
    }
}
