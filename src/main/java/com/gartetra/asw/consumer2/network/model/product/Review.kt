/*
 * Holds one product review as parsed from JSON by Gson through the SerializedName keys, and lets
 * it travel between Android components as a Parcelable. The secondary constructor and
 * writeToParcel form one binary format and must list the fields in the same order. Strings go
 * through writeString/readString, which carry null themselves. Nullable numbers, booleans, nested
 * objects and the media list are written as an int presence flag (0 for null, 1 for present)
 * followed by the value. Gender, User and MediasUrlData objects are written by their own
 * writeToParcel and read back through their own CREATOR.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.user.Gender
import com.gartetra.asw.consumer2.network.model.user.User

data class Review(
    @SerializedName("alias") val alias: String?,
    @SerializedName("age") val age: String?,
    @SerializedName("comment") val comment: String?,
    @SerializedName("con1") val con1: String?,
    @SerializedName("con2") val con2: String?,
    @SerializedName("con3") val con3: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("dislikes") val dislikes: Int = 0,
    @SerializedName("eyeColor") val eyeColor: String?,
    @SerializedName("gender") val gender: Gender?,
    @SerializedName("hairColor") val hairColor: String?,
    @SerializedName("hairType") val hairType: String?,
    @SerializedName("headline") val headline: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("likes") val likes: Int = 0,
    @SerializedName("localizedGender") val localizedGender: String?,
    @SerializedName("mediasUrlData") val mediasUrlData: List<MediasUrlData>?,
    @SerializedName("principal") val principal: User?,
    @SerializedName("pro1") val pro1: String?,
    @SerializedName("pro2") val pro2: String?,
    @SerializedName("pro3") val pro3: String?,
    @SerializedName("rating") val rating: Double?,
    @SerializedName("skinTone") val skinTone: String?,
    @SerializedName("skinType") val skinType: String?,
    @SerializedName("variantBought") val variantBought: String?,
    @SerializedName("verifiedPurchase") val verifiedPurchase: Boolean?
    ) : Parcelable {
    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Parcel has no field
     * names, so adding, removing or reordering a field on only one side shifts every later read
     * onto the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else Gender.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt().let {
            // A flag of 0 means the list was null. It does not mean the list was empty.
            if (it == 0) {
                null
            } else {
                // The element count follows the flag. An empty list is written as 1, 0 and comes
                // back as an empty list, not null.
                val count = parcel.readInt()
                ArrayList<MediasUrlData>(count).apply {
                    // Each element consumes its own bytes from the same parcel, so the elements
                    // must be read one after another here, before the principal flag that follows.
                    repeat(count) { add(MediasUrlData.CREATOR.createFromParcel(parcel)) }
                }
            }
        },
        parcel.readInt().let { if (it == 0) null else User.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
    ) {
    }

    /**
     * Writes in the order the Parcel constructor reads. For example, a review with gender null and
     * two media items writes 0 for gender, then 1, 2 and both items for the media list.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(alias)
        parcel.writeString(age)
        parcel.writeString(comment)
        parcel.writeString(con1)
        parcel.writeString(con2)
        parcel.writeString(con3)
        parcel.writeString(date)
        parcel.writeInt(dislikes)
        parcel.writeString(eyeColor)
        // The presence flag lets the reader decide whether to call Gender.CREATOR or to return
        // null without consuming any more bytes.
        parcel.apply {
            if (gender == null) {
                writeInt(0)
            } else {
                writeInt(1)
                gender.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(hairColor)
        parcel.writeString(hairType)
        parcel.writeString(headline)
        parcel.writeString(id)
        parcel.writeInt(likes)
        parcel.writeString(localizedGender)
        parcel.apply {
            if (mediasUrlData == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The size must come before the elements because the reader uses it to know how
                // many elements to create.
                writeInt(mediasUrlData.size)
                mediasUrlData.forEach { it.writeToParcel(parcel, flags) }
            }
        }
        parcel.apply {
            if (principal == null) {
                writeInt(0)
            } else {
                writeInt(1)
                principal.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(pro1)
        parcel.writeString(pro2)
        parcel.writeString(pro3)
        parcel.apply {
            // A rating of null writes only the 0 flag. A rating of 4.5 writes 1 and then the
            // double 4.5.
            if (rating == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(rating)
            }
        }
        parcel.writeString(skinTone)
        parcel.writeString(skinType)
        parcel.writeString(variantBought)
        parcel.apply {
            // A Boolean takes two ints. null is written as 0, false as 1, 0, and true as 1, 1. The
            // reader rebuilds the value from the second int being non-zero.
            writeInt(if (verifiedPurchase == null) 0 else 1)
            if (verifiedPurchase != null) {
                writeInt(if (verifiedPurchase) 1 else 0)
            }
        }
    }

    /**
     * Returns 0 because none of these fields carry file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android locates the Parcelable factory through the static CREATOR field. Naming the
     * companion object CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<Review> {
        override fun createFromParcel(parcel: Parcel): Review {
            return Review(parcel)
        }

        override fun newArray(size: Int): Array<Review?> {
            return arrayOfNulls(size)
        }
    }
}
