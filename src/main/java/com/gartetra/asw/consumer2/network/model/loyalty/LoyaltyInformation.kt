/*
 * Models a loyalty card and membership record that Gson fills from the JSON keys named in
 * SerializedName, and lets Android pass it between components as a Parcelable. The Parcel
 * constructor reads values in exactly the order writeToParcel writes them. Each nullable Boolean
 * and nested object is preceded by an int flag, 0 for null and 1 for present. Adding, removing or
 * reordering a field means changing both methods in step, or every later read lands on the wrong
 * value. Android rebuilds instances through CREATOR.
 */
package com.gartetra.asw.consumer2.network.model.loyalty

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

/**
 * cardNumber is the only parameter without a default, so Kotlin callers must pass it, even as
 * null.
 */
data class LoyaltyInformation(
    @SerializedName("activationCode")
    val activationCode: String? = null,
    @SerializedName("cardNumber")
    val cardNumber: String?,
    @SerializedName("explicitLongCardNumber")
    val explicitLongCardNumber: String? = null,
    @SerializedName("fullCardNumber")
    val fullCardNumber: String? = null,
    @SerializedName("cardSegmentType")
    val cardSegmentType: String? = null,
    @SerializedName("cardStatus")
    val cardStatus: String? = null,
    @SerializedName("cardType")
    val cardType: String? = null,
    @SerializedName("isPrimaryCardConflict")
    val isPrimaryCardConflict: Boolean? = null,
    @SerializedName("loyaltyOptions")
    val loyaltyOptions: LoyaltyOption? = null,
    @SerializedName("memberNumber")
    val memberNumber: String? = null,
    @SerializedName("memberStartDate")
    val memberStartDate: String? = null,
    @SerializedName("pinCode")
    val pinCode: String? = null,
    @SerializedName("pinCodeRequired")
    val pinCodeRequired: Boolean? = null,
    @SerializedName("pointsBalance")
    val pointsBalance: String? = null,
    @SerializedName("pointsBalanceAmount")
    val pointsBalanceAmount: Price? = null,
    @SerializedName("registeredPromotions")
    val registeredPromotions: List<String>? = null,
    @SerializedName("vipStatusFlag")
    val vipStatusFlag: Boolean? = null
): Parcelable {
    /**
     * Reads the seventeen values by position; for a nullable Boolean the first int is the presence
     * flag and the second is the value, so a written 1, 0 reads back as false and a lone 0 reads
     * back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else LoyaltyOption.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else Price.CREATOR.createFromParcel(parcel),
        parcel.createStringArrayList(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(activationCode)
        parcel.writeString(cardNumber)
        parcel.writeString(explicitLongCardNumber)
        parcel.writeString(fullCardNumber)
        parcel.writeString(cardSegmentType)
        parcel.writeString(cardStatus)
        parcel.writeString(cardType)
        // also runs after writeInt(1), so the flag lands before the value, matching the read
        // order.
        if (isPrimaryCardConflict == null) parcel.writeInt(0) else parcel.writeInt(1).also {
            parcel.writeInt(if (isPrimaryCardConflict) 1 else 0)
        }
        // The nested option writes its name right after the flag, where LoyaltyOption.CREATOR
        // reads it back.
        if (loyaltyOptions == null) parcel.writeInt(0) else parcel.writeInt(1).also{
            loyaltyOptions.writeToParcel(parcel, flags)
        }
        parcel.writeString(memberNumber)
        parcel.writeString(memberStartDate)
        parcel.writeString(pinCode)
        if (pinCodeRequired == null) parcel.writeInt(0) else parcel.writeInt(1).also {
            parcel.writeInt(if (pinCodeRequired) 1 else 0)
        }
        parcel.writeString(pointsBalance)
        if (pointsBalanceAmount == null) parcel.writeInt(0) else parcel.writeInt(1).also {
            pointsBalanceAmount.writeToParcel(parcel, flags)
        }
        // No flag here: Parcel's string-list methods encode a null list themselves, and
        // createStringArrayList returns null for it.
        parcel.writeStringList(registeredPromotions)
        if (vipStatusFlag == null) parcel.writeInt(0) else parcel.writeInt(1).also {
            parcel.writeInt(if (vipStatusFlag) 1 else 0)
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoyaltyInformation> {
        override fun createFromParcel(parcel: Parcel): LoyaltyInformation {
            return LoyaltyInformation(parcel)
        }

        override fun newArray(size: Int): Array<LoyaltyInformation?> {
            return arrayOfNulls(size)
        }
    }

}
