/*
 * Pairs a consent template group with its templates and moves both through a Parcel, using int
 * markers so that either can be null. writeToParcel and CREATOR.createFromParcel must agree on the
 * order: the group marker and payload first, then the list marker, the size and each template in
 * turn.
 */
package com.gartetra.asw.consumer2.network.model.consent

import android.os.Parcel
import android.os.Parcelable

data class ConsentGrouped(
    val consentTemplateGroup: ConsentTemplateGroup?,
    val consentTemplate: List<ConsentTemplate>?
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(result: Parcel, flags: Int) {
        consentTemplateGroup?.let {
            result.writeInt(1)
            it.writeToParcel(result, flags)
        } ?: result.writeInt(0)
        // A list of two templates writes 1, 2 and two template payloads. An empty list writes 1, 0
        // and reads back as an empty list, unlike null, which writes only 0.
        consentTemplate?.let {
            result.writeInt(1)
            result.writeInt(it.size)
            it.forEach { value ->
                value.writeToParcel(result, flags)
            }
        } ?: result.writeInt(0)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConsentGrouped> =
            object : Parcelable.Creator<ConsentGrouped> {
                override fun createFromParcel(p: Parcel): ConsentGrouped {
                    return ConsentGrouped(
                        consentTemplateGroup = if (p.readInt() == 0) null else ConsentTemplateGroup.CREATOR.createFromParcel(p),
                        consentTemplate = if (p.readInt() == 0) null else ArrayList<ConsentTemplate>().apply {
                            repeat(p.readInt()) {
                                add(ConsentTemplate.CREATOR.createFromParcel(p))
                            }
                        }
                    )
                }

                override fun newArray(size: Int): Array<ConsentGrouped?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
