/*
 * Holds the four string settings for an account deletion email (Firestore collection, document id
 * prefix, recipient and template name) and carries them between Android components as a
 * Parcelable. Instances are built from a loosely typed map via initFromMap or from a Parcel via
 * CREATOR.
 */
package com.gartetra.asw.consumer2.utils

import android.os.Parcel
import android.os.Parcelable

data class AccountDeletionConfig(
    val collection: String,
    val documentPrefix: String,
    val emailTo: String,
    val templateName: String
) : Parcelable {
    /**
     * Fields are read in the order writeToParcel wrote them, and a null string throws at the !!
     * check.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * This write order must match the constructor's read order, or values land in the wrong
     * properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(collection)
        parcel.writeString(documentPrefix)
        parcel.writeString(emailTo)
        parcel.writeString(templateName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Throws if any of the four keys is absent, null or not a String; other keys are ignored.
         */
        fun initFromMap(source: HashMap<String, Any?>): AccountDeletionConfig {
            val collection = source["collection"] as String
            val documentPrefix = source["documentPrefix"] as String
            val emailTo = source["emailTo"] as String
            val name = source["templateName"] as String

            return AccountDeletionConfig(
                collection = collection,
                documentPrefix = documentPrefix,
                emailTo = emailTo,
                templateName = name
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountDeletionConfig> {
            override fun createFromParcel(parcel: Parcel) = AccountDeletionConfig(parcel)

            override fun newArray(size: Int) = arrayOfNulls<AccountDeletionConfig>(size)
        }
    }
}
