/*
 * Describes the input rules for an e-gift card: a name, an optional length, a list of regex
 * strings and a list of extra input field definitions. The object is sent through a Parcel.
 * writeToParcel and the Parcel constructor must mirror each other field by field, because the
 * reads are positional.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable

data class EGiftCardConfigurationDetails(val name: String?, val length: Int?, val regexes: List<String?>?, val extraInputFields: List<EGiftCardExtraInputFieldDefinitionDto>?) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else {
            val array = ArrayList<EGiftCardExtraInputFieldDefinitionDto>()
            val size = parcel.readInt()
            repeat(size) {
                array.add(EGiftCardExtraInputFieldDefinitionDto.createFromParcel(parcel))
            }

            array
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        // nullable values are preceded by a 0/1 presence flag
        if (length == null) writeInt(0) else {writeInt(1); writeInt(length)}
        writeStringList(regexes)
        if (extraInputFields == null) writeInt(0) else with (extraInputFields) {
            writeInt(1)
            writeInt(size)
            forEach { it.writeToParcel(parcel, flags) }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EGiftCardConfigurationDetails> {
        override fun createFromParcel(parcel: Parcel): EGiftCardConfigurationDetails {
            return EGiftCardConfigurationDetails(parcel)
        }

        override fun newArray(size: Int): Array<EGiftCardConfigurationDetails?> {
            return arrayOfNulls(size)
        }
    }


}
