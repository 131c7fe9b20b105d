/*
 * A user profile that Gson fills from JSON by the serialized names, and that Android passes
 * between components as a Parcelable. writeToParcel writes every field in constructor order:
 * nullable numbers, booleans and nested objects get a 0/1 presence int first, while strings go
 * straight through writeString. CREATOR.createFromParcel reads the same sequence back by position
 * into the constructor. The two methods must change together, because adding, removing or
 * reordering a field on one side shifts every later read.
 */
package com.gartetra.asw.consumer2.network.model.user

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Currency
import com.gartetra.asw.consumer2.network.model.Language
import com.gartetra.asw.consumer2.network.model.VipProgramInformation
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.loyalty.LoyaltyInformation

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; Gson can use it,
 * and a key missing from the JSON then keeps its default. For example, loyalty stays false rather
 * than null.
 */
data class User(
    @SerializedName("age")
    val age: Int? = null,
    @SerializedName("anniversary")
    val anniversary: MemorableDate? = null,
    @SerializedName("ageVerificationDetails")
    val ageVerificationDetails: AgeVerificationDetail? = null,
    @SerializedName("birthdays")
    val birthdays: List<MemorableDate>? = null,
    @SerializedName("crmInformation")
    val crmInformation: CrmInformation? = null,
    @SerializedName("currency")
    val currency: Currency? = null,
    @SerializedName("customerId")
    val customerId: String? = null,
    @SerializedName("deactivationDate")
    val deactivationDate: String? = null,
    @SerializedName("defaultAddress")
    val defaultAddress: Address? = null,
    @SerializedName("displayUid")
    val displayUid: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("guestAddress")
    val guestAddress: Address? = null,
    @SerializedName("language")
    val language: Language? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("loyalty")
    val loyalty: Boolean? = false,
    @SerializedName("loyaltyInformation")
    val loyaltyInformation: LoyaltyInformation? = null,
    @SerializedName("vipProgramInformation")
    val vipProgramInformation: VipProgramInformation? = null,
    @SerializedName("middleName")
    val middleName: String? = null,
    @SerializedName("newsletterSubscriber")
    val newsletterSubscriber: Boolean? = null,
    @SerializedName("personalInformation")
    val personalInformation: PersonalInformation? = null,
    @SerializedName("preferencesInformation")
    val preferencesInformation: PreferencesInformation? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("titleCode")
    val titleCode: String? = null,
    @SerializedName("uid")
    val uid: String? = null,
) : Parcelable {
    companion object {
        const val ANONYMOUS_USER = "anonymous"
        const val CURRENT_USER = "current"

        @JvmField
        val CREATOR: Parcelable.Creator<User> = object : Parcelable.Creator<User> {
            // The constructor arguments are positional and Kotlin evaluates them left to right, so
            // the reads happen in the same order writeToParcel wrote them. Each `if
            // (parcel.readInt() == 0) null else ...` consumes the presence flag before it reads
            // the value.
            override fun createFromParcel(parcel: Parcel): User {
                return User(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else MemorableDate.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else AgeVerificationDetail.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else run {
                        // Reads the element count and then that many MemorableDate entries. For
                        // example, flag 1, count 2, then two dates gives a two-item list. A count
                        // of 0 gives an empty list, which is kept distinct from a null birthdays.
                        ArrayList<MemorableDate>().apply {
                            (0 until parcel.readInt()).forEach {
                                add(
                                    MemorableDate.CREATOR.createFromParcel(parcel)
                                )
                            }
                        }
                    },
                    if (parcel.readInt() == 0) null else CrmInformation.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcelableCreator<Currency>().createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else Language.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else LoyaltyInformation.CREATOR.createFromParcel(
                        parcel
                    ),
                    if (parcel.readInt() == 0) null else VipProgramInformation.CREATOR.createFromParcel(
                        parcel
                    ),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else PersonalInformation.CREATOR.createFromParcel(
                        parcel
                    ),
                    if (parcel.readInt() == 0) null else PreferencesInformation.CREATOR.createFromParcel(
                        parcel
                    ),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            // Returns an array of the requested size filled with nulls, for the framework to fill
            // when unparcelling User arrays.
            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Returns 0 because none of the written fields is flagged as needing special handling such as
    // a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // flags is passed unchanged to every nested writeToParcel call, so child objects see the same
    // write context.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // A present age writes two ints, so 30 becomes 1, 30. A null age writes a single 0,
            // and the reader then skips the second read.
            if (age == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(age)
            }
            if (anniversary == null) {
                writeInt(0)
            } else {
                writeInt(1)
                anniversary.writeToParcel(parcel, flags)
            }
            if (ageVerificationDetails == null) {
                writeInt(0)
            } else {
                writeInt(1)
                ageVerificationDetails.writeToParcel(parcel, flags)
            }
            // The size goes before the elements so the reader knows how many MemorableDate entries
            // to consume. Without it, the list could not be told apart from the fields that
            // follow.
            if (birthdays == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(birthdays.size)
                birthdays.forEach { birthday ->
                    birthday.writeToParcel(parcel, flags)
                }
            }
            if (crmInformation == null) {
                writeInt(0)
            } else {
                writeInt(1)
                crmInformation.writeToParcel(parcel, flags)
            }
            // Currency is written by its own writeToParcel but read through
            // parcelableCreator<Currency>(), so that creator must read exactly what this writer
            // produces.
            if (currency == null) {
                writeInt(0)
            } else {
                writeInt(1)
                currency.writeToParcel(parcel, flags)
            }
            // Strings need no presence flag because writeString and readString carry null
            // themselves.
            writeString(customerId)
            writeString(deactivationDate)
            // Both addresses use the same encoding, so only their position tells defaultAddress
            // apart from guestAddress on read.
            if (defaultAddress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                defaultAddress.writeToParcel(parcel, flags)
            }
            writeString(displayUid)
            writeString(firstName)
            writeString(name)
            if (guestAddress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                guestAddress.writeToParcel(parcel, flags)
            }
            if (language == null) {
                writeInt(0)
            } else {
                writeInt(1)
                language.writeToParcel(parcel, flags)
            }
            writeString(lastName)
            // A Boolean takes two ints when present, so false writes 1, 0 and true writes 1, 1,
            // while null writes one 0. The reader maps the second int back with `!= 0`.
            if (loyalty == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(
                    if (loyalty) {
                        1
                    } else {
                        0
                    },
                )
            }
            if (loyaltyInformation == null) {
                writeInt(0)
            } else {
                writeInt(1)
                loyaltyInformation.writeToParcel(parcel, flags)
            }
            if (vipProgramInformation == null) {
                writeInt(0)
            } else {
                writeInt(1)
                vipProgramInformation.writeToParcel(parcel, flags)
            }
            writeString(middleName)
            // Uses the same two-int Boolean encoding as loyalty. Unlike loyalty, its constructor
            // default is null.
            if (newsletterSubscriber == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(
                    if (newsletterSubscriber) {
                        1
                    } else {
                        0
                    },
                )
            }
            if (personalInformation == null) {
                writeInt(0)
            } else {
                writeInt(1)
                personalInformation.writeToParcel(parcel, flags)
            }
            if (preferencesInformation == null) {
                writeInt(0)
            } else {
                writeInt(1)
                preferencesInformation.writeToParcel(parcel, flags)
            }
            writeString(title)
            writeString(titleCode)
            // uid is the last value written and matches the last readString in createFromParcel;
            // any new field has to be appended on both sides at the same position.
            writeString(uid)
        }
    }
}
