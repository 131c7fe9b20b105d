/*
 * Models an order-proceed payload that Gson maps from the JSON names in @SerializedName and that
 * Android carries between components as a Parcel. OrderProceed nests GDPR consent flags, payment
 * parameters with key/value entries, and an optional list of legal acceptances. Each type writes
 * its fields to a Parcel and reads them back through its CREATOR in exactly the same order.
 * Nullable values and lists are preceded by a 0/1 presence int, and lists also by their size, so a
 * reader must consume those markers in the order they were written.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.PrivacyCommunicationChannels

/**
 * With all defaults, an instance holds an empty GDPRInfo, empty payment parameters and a null
 * legal list.
 */
data class OrderProceed(
    @SerializedName("gdprServiceInformation") val gdprServiceInformation: GDPRInfo = GDPRInfo(),
    @SerializedName("additionalPaymentParameters") val additionalPaymentParameters: AdditionalPaymentParameters = AdditionalPaymentParameters(),
    @SerializedName("legalInformation") val legalInformation: List<LegalInfo>? = null

) : Parcelable {
    data class AdditionalPaymentParameters(
        @SerializedName("paymentId") val paymentId: String? = null,
        @SerializedName("entry") val entry: List<AdditionalPaymentParametersEntry>? = null
    ) : Parcelable {

        /**
         * Reads paymentId, then the presence int. When it is nonzero, a count follows and then
         * that many entries; for example, ints 1 and 2 lead to two entry reads.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<AdditionalPaymentParametersEntry>(size).apply {
                    for (i in 0 until size) {
                        add(AdditionalPaymentParametersEntry.createFromParcel(parcel))
                    }
                }
            }
        )

        /**
         * Mirrors the parcel constructor. A non-null empty list writes 1 and then 0, so it comes
         * back as an empty list rather than null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(paymentId)
            if (entry == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(entry.size)
                for (entryItem in entry) {
                    entryItem.writeToParcel(parcel, flags)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android's Parcelable machinery uses this CREATOR to rebuild instances and arrays of this
         * type.
         */
        companion object CREATOR : Parcelable.Creator<AdditionalPaymentParameters> {
            override fun createFromParcel(parcel: Parcel): AdditionalPaymentParameters {
                return AdditionalPaymentParameters(parcel)
            }

            override fun newArray(size: Int): Array<AdditionalPaymentParameters?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class AdditionalPaymentParametersEntry(
        @SerializedName("key") val key: String,
        @SerializedName("value") val value: String
    ) : Parcelable {
        /**
         * Both strings are forced non-null with !!, so a parcel holding a null string at either
         * position throws a NullPointerException here.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(key)
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<AdditionalPaymentParametersEntry> {
            override fun createFromParcel(parcel: Parcel): AdditionalPaymentParametersEntry {
                return AdditionalPaymentParametersEntry(parcel)
            }

            override fun newArray(size: Int): Array<AdditionalPaymentParametersEntry?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The read order must stay GDPR info, then payment parameters, then the legal-list flag. Each
     * nested CREATOR consumes exactly what its writeToParcel produced, so changing any nested
     * layout shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        GDPRInfo.createFromParcel(parcel),
        AdditionalPaymentParameters.createFromParcel(parcel),
        if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            ArrayList<LegalInfo>(size).apply {
                for (i in 0 until size) {
                    add(LegalInfo.createFromParcel(parcel))
                }
            }
        }
    )

    /**
     * Both nested objects are non-null, so they are written with no presence flag. Only the
     * nullable legal list gets the 0/1 marker and a size.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        gdprServiceInformation.writeToParcel(parcel, flags)
        additionalPaymentParameters.writeToParcel(parcel, flags)
        if (legalInformation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(legalInformation.size)
            for (info in legalInformation) {
                info.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderProceed> {
        override fun createFromParcel(parcel: Parcel): OrderProceed {
            return OrderProceed(parcel)
        }

        override fun newArray(size: Int): Array<OrderProceed?> {
            return arrayOfNulls(size)
        }
    }

    data class GDPRInfo(
        @SerializedName("dataProtectionAccepted") val dataProtectionAccepted: Boolean? = null,
        @SerializedName("marketingCommAccepted") val marketingCommAccepted: Boolean? = null,
        @SerializedName("privacyCommunicationChannels") val privacyCommunicationChannels: PrivacyCommunicationChannels? = null,
        @SerializedName("privacyPolicyAccepted") val privacyPolicyAccepted: Boolean = true,
        @SerializedName("termsCheck") val termsCheck: Boolean = true
    ) : Parcelable {
        /**
         * Each nullable Boolean takes up to two ints: a presence flag, then the value. For
         * example, ints 1 and 0 yield false, while a single 0 yields null and reads nothing more.
         * The last two Booleans are non-null and take one int each.
         */
        constructor(parcel: Parcel) : this(
            if ((parcel.readInt() == 0)) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() != 0) {
                // This runs only when the preceding presence int is nonzero, which matches the 1
                // that writeToParcel writes before the channels.
                PrivacyCommunicationChannels.CREATOR.createFromParcel(parcel)
            } else {
                null
            },
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        /**
         * Writes in the same sequence the parcel constructor reads. Dropping a presence int for
         * any nullable field would misalign every field after it.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (dataProtectionAccepted == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (dataProtectionAccepted) 1 else 0)
            }

            if (marketingCommAccepted == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(if (marketingCommAccepted) 1 else 0)
            }

            if (privacyCommunicationChannels == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                privacyCommunicationChannels.writeToParcel(parcel, flags)
            }

            // The non-null flags are written as a bare 1 or 0 with no presence marker.
            parcel.writeInt(if (privacyPolicyAccepted) 1 else 0)
            parcel.writeInt(if (termsCheck) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<GDPRInfo> {
            override fun createFromParcel(parcel: Parcel): GDPRInfo {
                return GDPRInfo(parcel)
            }

            override fun newArray(size: Int): Array<GDPRInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * There is no parcel constructor. The CREATOR reads the fields inline instead, so
     * writeToParcel and createFromParcel are the two places to keep in step.
     */
    data class LegalInfo(
        @SerializedName("name") val name: String,
        @SerializedName("accepted") val accepted: Boolean
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeInt(if (accepted) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<LegalInfo> {
            override fun createFromParcel(parcel: Parcel): LegalInfo {
                // Reads name and then accepted, in the order writeToParcel writes them. Any
                // nonzero int counts as true, and a null name throws on the !!.
                return LegalInfo(parcel.readString()!!, parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<LegalInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
