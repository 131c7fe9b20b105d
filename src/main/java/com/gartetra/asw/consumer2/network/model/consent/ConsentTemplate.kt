/*
 * Describes one consent template: its current consent, display texts, switch lists, choice values,
 * version and change lock. Gson maps it from JSON by the serialized names, and it crosses Android
 * components as a Parcelable. Nullable nested objects, lists and boxed numbers are written behind
 * an int marker, 1 for present and 0 for null, so the reader knows whether a payload follows.
 * CREATOR.createFromParcel must read fields in exactly the order writeToParcel writes them, or
 * every later field is misread.
 */
package com.gartetra.asw.consumer2.network.model.consent

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ExcludeSerialize

data class ConsentTemplate(
    @SerializedName("currentConsent")
    var currentConsent: Consent?,
    @SerializedName("defaultValue")
    @ExcludeSerialize
    val defaultValue: String?,
    @SerializedName("description")
    @ExcludeSerialize
    val description: String?,
    @SerializedName("groupId")
    @ExcludeSerialize
    val groupId: String?,
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    @ExcludeSerialize
    val name: String?,
    @SerializedName("switchOff")
    @ExcludeSerialize
    val switchOff: List<String?>?,
    @SerializedName("switchOn")
    @ExcludeSerialize
    val switchOn: List<String?>?,
    @SerializedName("tooltip")
    @ExcludeSerialize
    val tooltip: String?,
    @SerializedName("values")
    @ExcludeSerialize
    val values: List<FieldValue>?,
    @SerializedName("version")
    val version: Int?,
    @SerializedName("blockedForChange")
    val blockedForChange: Boolean? = false
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(result: Parcel, flags: Int) {
        // The Consent payload follows only when the marker is 1, which matches the check in
        // createFromParcel.
        currentConsent?.let {
            result.writeInt(1)
            it.writeToParcel(result, flags)
        } ?: result.writeInt(0)
        result.writeString(defaultValue)
        result.writeString(description)
        result.writeString(groupId)
        result.writeString(id)
        result.writeString(name)
        // writeStringList handles null itself, so no marker is written here, and
        // createStringArrayList on the read side returns null for it.
        result.writeStringList(switchOff)
        result.writeStringList(switchOn)
        result.writeString(tooltip)
        values?.let {
            result.writeInt(1)
            result.writeInt(it.size)
            it.forEach { value ->
                value.writeToParcel(result, flags)
            }
        } ?: result.writeInt(0)
        // A version of 3 writes 1, 3, and null writes 0 alone.
        version?.let {
            result.writeInt(1)
            result.writeInt(it)
        } ?: result.writeInt(0)
        // Stored as a marker followed by 1 or 0, so true writes 1, 1 and false writes 1, 0. The
        // constructor default of false does not apply when reading, because an explicit null is
        // passed for marker 0.
        blockedForChange?.let {
            result.writeInt(1)
            result.writeInt(if (it) 1 else 0)
        } ?: result.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConsentTemplate> =
            object : Parcelable.Creator<ConsentTemplate> {
                override fun createFromParcel(p: Parcel): ConsentTemplate {
                    return ConsentTemplate(
                        currentConsent = if(p.readInt() ==0) null else Consent.CREATOR.createFromParcel(p),
                        defaultValue = p.readString(),
                        description = p.readString(),
                        groupId = p.readString(),
                        id = p.readString(),
                        name = p.readString(),
                        switchOff = p.createStringArrayList(),
                        switchOn = p.createStringArrayList(),
                        tooltip = p.readString(),
                        values = if (p.readInt() == 0) null else ArrayList<FieldValue>().apply {
                            // The count written before the items decides how many FieldValue
                            // payloads are read back.
                            repeat(p.readInt()) {
                                add(FieldValue.CREATOR.createFromParcel(p))
                            }
                        },
                        version = if (p.readInt() == 0) null else p.readInt(),
                        blockedForChange = if (p.readInt() == 0) null else p.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<ConsentTemplate?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
