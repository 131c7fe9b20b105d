/*
 * Models a page component read by Gson from JSON and lets it be passed through an Android Parcel.
 * It holds five nullable flags, seven styling and link strings, and a layout name that layoutType
 * turns into a GandalfLayout. The parcel constructor and writeToParcel must handle the same
 * thirteen fields in the same order: first the five flags through the presence-flag helpers, then
 * the eight strings.
 */
package com.gartetra.aswgandalf.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.page.Component

open class GandalfComponent(
    @SerializedName("gandalfHybrisSync") val gandalfHybrisSync: Boolean? = null,
    @SerializedName("gandalfHybrisSyncable") val gandalfHybrisSyncable: Boolean? = null,
    @SerializedName("gandalfHybrisHidden") val gandalfHybrisHidden: Boolean? = null,
    @SerializedName("gandalfMobileComponent") val gandalfMobileComponent: Boolean? = null,
    @SerializedName("gandalfSchedule") val gandalfSchedule: Boolean? = null,
    @SerializedName("gandalfBehaviour") val gandalfBehaviour: String? = null,
    @SerializedName("gandalfState") val gandalfState: String? = null,
    @SerializedName("gandalfPageLink") val gandalfPageLink: String? = null,
    @SerializedName("header") val header: String? = null,
    @SerializedName("headerColor") val headerColor: String? = null,
    @SerializedName("backgroundColor") val backgroundColor: String? = null,
    @SerializedName("buttonText") val buttonText: String? = null,
    @SerializedName("gandalfLayout") val layout: String? = null,
) : Component(), Parcelable {
    /**
     * Uppercases the layout name before the enum lookup, so "default" resolves to DEFAULT; a null
     * layout or an unknown name makes valueOf throw, which falls back to DEFAULT.
     */
    fun layoutType(): GandalfLayout = try {
        layout?.uppercase()?.let { GandalfLayout.valueOf(it) } ?: GandalfLayout.DEFAULT
    } catch (_: Throwable) {
        GandalfLayout.DEFAULT
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value into the wrong field.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readIntBoolean(),
        parcel.readIntBoolean(),
        parcel.readIntBoolean(),
        parcel.readIntBoolean(),
        parcel.readIntBoolean(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    /**
     * Any field added here needs a matching read at the same position in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeIntBoolean(gandalfHybrisSync)
        parcel.writeIntBoolean(gandalfHybrisSyncable)
        parcel.writeIntBoolean(gandalfHybrisHidden)
        parcel.writeIntBoolean(gandalfMobileComponent)
        parcel.writeIntBoolean(gandalfSchedule)
        parcel.writeString(gandalfBehaviour)
        parcel.writeString(gandalfState)
        parcel.writeString(gandalfPageLink)
        parcel.writeString(header)
        parcel.writeString(headerColor)
        parcel.writeString(backgroundColor)
        parcel.writeString(buttonText)
        parcel.writeString(layout)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GandalfComponent> {
        override fun createFromParcel(parcel: Parcel): GandalfComponent {
            return GandalfComponent(parcel)
        }

        override fun newArray(size: Int): Array<GandalfComponent?> {
            return arrayOfNulls(size)
        }
    }

}

// A nullable boolean is stored as a presence flag (0 = null) followed by the value when present.
private fun Parcel.readIntBoolean(): Boolean? =
    if (readInt() == 0) null else readInt() != 0

/**
 * Writes one int for null and two for a value, so false is stored as 1, 0 and null as a single 0.
 */
private fun Parcel.writeIntBoolean(value: Boolean?) {
    if (value == null) {
        writeInt(0)
    } else {
        writeInt(1)
        writeInt(if (value) 1 else 0)
    }
}
