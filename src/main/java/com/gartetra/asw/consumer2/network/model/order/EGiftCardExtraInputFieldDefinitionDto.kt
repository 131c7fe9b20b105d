/*
 * Defines one extra input field for an e-gift card, with a name, a validation regex and a label.
 * It is written into a Parcel on its own or nested inside EGiftCardConfigurationDetails.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable

data class EGiftCardExtraInputFieldDefinitionDto(val name: String?, val regex: String?, val label: String?) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Writes the three strings in the order the Parcel constructor reads them, with no count or
     * flag of its own.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(regex)
        parcel.writeString(label)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EGiftCardExtraInputFieldDefinitionDto> {
        override fun createFromParcel(parcel: Parcel): EGiftCardExtraInputFieldDefinitionDto {
            return EGiftCardExtraInputFieldDefinitionDto(parcel)
        }

        override fun newArray(size: Int): Array<EGiftCardExtraInputFieldDefinitionDto?> {
            return arrayOfNulls(size)
        }
    }

}
