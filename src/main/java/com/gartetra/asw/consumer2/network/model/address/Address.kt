/*
 * Holds one address record, with its contact, company, tax, bank and phone-check data, as it is
 * read from and sent as JSON through Gson and passed between Android components as a Parcelable.
 * Each property's @SerializedName fixes its JSON key, so a Kotlin property can be renamed without
 * changing the wire format, but changing the string breaks the mapping. Every property is nullable
 * and defaults to null, so a key missing from the JSON stays null rather than failing, and code
 * can build a partial address with named arguments.
 */
package com.gartetra.asw.consumer2.network.model.address

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.user.Gender
import kotlinx.parcelize.Parcelize

@Parcelize
data class Address(
    @SerializedName("billingAddress")
    val billingAddress: Boolean? = null,
    @SerializedName("building")
    val building: String? = null,
    @SerializedName("cellphone")
    val cellphone: String? = null,
    @SerializedName("companyName")
    val companyName: String? = null,
    @SerializedName("companyCode")
    val companyCode: String? = null,
    @SerializedName("taxNumber")
    val taxNumber: String? = null,
    @SerializedName("vatNumber")
    val vatNumber: String? = null,
    @SerializedName("taxAdministration")
    val taxAdministration: String? = null,
    @SerializedName("bankName")
    val bankName: String? = null,
    @SerializedName("iban")
    val iban: String? = null,
    @SerializedName("contactAddress")
    val contactAddress: Boolean? = null,
    @SerializedName("country")
    val country: Country? = null,
    @SerializedName("county")
    val county: String? = null,
    @SerializedName("dateOfBirth")
    val dateOfBirth: String? = null,
    @SerializedName("defaultAddress")
    val defaultAddress: Boolean? = null,
    @SerializedName("district")
    val district: String? = null,
    @SerializedName("neighborhood")
    val neighborhood: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("features")
    val features: AddressFeatures? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("formattedAddress")
    val formattedAddress: String? = null,
    @SerializedName("gender")
    val gender: Gender? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("isPhoneValidated")
    val isPhoneValidated: Boolean? = null,
    @SerializedName("jobTitle")
    val jobTitle: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("line1")
    val line1: String? = null,
    @SerializedName("line2")
    val line2: String? = null,
    @SerializedName("line3")
    val line3: String? = null,
    @SerializedName("middleName")
    val middleName: String? = null,
    @SerializedName("mobileNumber")
    val mobileNumber: String? = null,
    @SerializedName("phone")
    val phone: String? = null,
    @SerializedName("phoneVerificationSessionId")
    val phoneVerificationSessionId: String? = null,
    @SerializedName("pobox")
    val pobox: String? = null,
    @SerializedName("postalCode")
    val postalCode: String? = null,
    @SerializedName("province")
    val province: String? = null,
    @SerializedName("region")
    val region: Region? = null,
    @SerializedName("remarks")
    val remarks: String? = null,
    @SerializedName("shippingAddress")
    val shippingAddress: Boolean? = null,
    @SerializedName("streetName")
    val streetName: String? = null,
    @SerializedName("streetNumber")
    val streetNumber: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("titleCode")
    val titleCode: String? = null,
    @SerializedName("town")
    val town: String? = null,
    @SerializedName("visibleInAddressBook")
    val visibleInAddressBook: Boolean? = null,
    @SerializedName("addressType")
    val addressType: String? = null,
    @SerializedName("quality")
    val quality: AddressQuality? = null
): Parcelable
