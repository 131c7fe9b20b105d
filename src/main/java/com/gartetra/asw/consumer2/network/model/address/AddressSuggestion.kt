/*
 * Holds the result of an address suggestion request: a decision, any API errors and a list of
 * suggested addresses, all optional. writeToParcel emits each field as a presence int followed by
 * its content, in the order decision, errors, suggestedAddresses. The private constructor consumes
 * them in that same order, so adding or reordering a field means changing both. The decision and
 * errors contents are laid out by those types' own writeToParcel and CREATOR.
 */
package com.gartetra.asw.consumer2.network.model.address

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.error.ApiError

data class AddressSuggestion(
        @SerializedName("decision")
        val decision: SuggestionDecision? = null,
        @SerializedName("errors")
        val errors: ApiError? = null,
        @SerializedName("suggestedAddresses")
        val suggestedAddresses: List<Address>? = null
) : Parcelable {

    private constructor(source: Parcel) : this(
            decision = if (source.readInt() == 0) {
                null
            } else {
                SuggestionDecision.CREATOR.createFromParcel(source)
            },
            errors = if (source.readInt() == 0) {
                null
            } else {
                ApiError.CREATOR.createFromParcel(source)
            },
            suggestedAddresses = if (source.readInt() == 0) {
                null
            } else {
                mutableListOf<Address>().apply {
                    val addressesSize = source.readInt()
                    repeat(addressesSize) {
                        // parcelableCreator resolves the Address creator again on every iteration.
                        add(parcelableCreator<Address>().createFromParcel(source))
                    }
                }
            }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (decision == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The decision's own values follow the 1 directly, with no length marker. If that
            // type's write and read disagree, every later field here is read from the wrong
            // position.
            decision.writeToParcel(dest, flags)
        }
        if (errors == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            errors.writeToParcel(dest, flags)
        }
        if (suggestedAddresses == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(suggestedAddresses.size)
            suggestedAddresses.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressSuggestion> = object : Parcelable.Creator<AddressSuggestion> {
            override fun createFromParcel(source: Parcel): AddressSuggestion {
                return AddressSuggestion(source)
            }

            override fun newArray(size: Int): Array<AddressSuggestion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
