/*
 * Carries one product feature read by Gson from the JSON keys named in @SerializedName, and copies
 * itself through an Android Parcel by hand. writeToParcel writes the fields in declaration order.
 * It puts an int presence flag (0 for null, 1 for present) before each nullable Boolean, before
 * the unit and before the value list. CREATOR reads the fields back in exactly that order. The
 * nested FeatureUnit and FeatureValue objects are written inline through their own writeToParcel
 * and rebuilt through their CREATORs, so any change to the write order here or in those classes
 * must be matched on the read side.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class Feature(
    @SerializedName("code")
    val code: String?,
    @SerializedName("comparable")
    val comparable: Boolean?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("featureUnit")
    val featureUnit: FeatureUnit?,
    @SerializedName("featureValues")
    val featureValues: List<FeatureValue>?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("range")
    val range: Boolean?,
    @SerializedName("type")
    val type: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        // A null Boolean writes one int, 0. A set one writes two ints, 1 then 1 or 0, so false
        // becomes 1,0 and reads back as false rather than null.
        if (comparable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (comparable) 1 else 0)
        }
        parcel.writeString(description)
        if (featureUnit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            featureUnit.writeToParcel(parcel, flags)
        }
        if (featureValues == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count comes before the elements so the reader knows how many to rebuild; an
            // empty list writes 1,0 and comes back as an empty list, not null.
            parcel.writeInt(featureValues.size)
            for (featureValue in featureValues) {
                featureValue.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(name)
        if (range == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (range) 1 else 0)
        }
        parcel.writeString(type)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<Feature> {
            override fun createFromParcel(parcel: Parcel): Feature {
                val code = parcel.readString()
                // Each read must line up with the matching write: a flag of 0 means null, and no
                // value int follows it.
                val comparable: Boolean? = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val description = parcel.readString()
                val featureUnit = if (parcel.readInt() == 0) {
                    null
                } else {
                    FeatureUnit.CREATOR.createFromParcel(parcel)
                }
                val featureValues = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<FeatureValue>(size)
                    for (i in 0 until size) {
                        list.add(FeatureValue.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                val name = parcel.readString()
                val range: Boolean? = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val type = parcel.readString()
                return Feature(
                    code, comparable, description, featureUnit, featureValues,
                    name, range, type
                )
            }

            override fun newArray(size: Int): Array<Feature?> {
                return arrayOfNulls(size)
            }
        }
    }
}
