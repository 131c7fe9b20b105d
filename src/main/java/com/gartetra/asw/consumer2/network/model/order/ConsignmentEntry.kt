/*
 * Models one consignment line received as JSON: each key maps through Gson onto a nullable
 * property. The class also implements Parcelable, so the Parcel constructor rebuilds an instance
 * from exactly what writeToParcel wrote. Each nullable number, Boolean or nested object is written
 * as an int presence flag, 0 for absent or 1 for present, followed by the value only when present.
 * The reader and writer must therefore keep the same field order and the same flag scheme. Nested
 * OrderEntry and Price values are parcelled by their own writeToParcel and CREATOR.
 */
package com.gartetra.asw.consumer2.network.model.order

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price

data class ConsignmentEntry(

    @field:SerializedName("canOpenIncident")
    val canOpenIncident: Boolean? = null,

    @field:SerializedName("consignmentCode")
    val consignmentCode: String? = null,

    @field:SerializedName("miraklOrderLineId")
    val miraklOrderLineId: String? = null,

    @field:SerializedName("miraklOrderLineStatus")
    val miraklOrderLineStatus: String? = null,

    @field:SerializedName("miraklOrderLineStatusLabel")
    val miraklOrderLineStatusLabel: String? = null,

    @field:SerializedName("orderEntry")
    val orderEntry: OrderEntry?,

    @field:SerializedName("quantity")
    val quantity: Int? = null,

    @field:SerializedName("shippedQuantity")
    val shippedQuantity: Int? = null,

    @field:SerializedName("totalPrice")
    val totalPrice: Double? = null,

    @field:SerializedName("totalPriceWithoutPromotionsWithoutGiftOptions")
    val totalPriceWithoutPromotionsWithoutGiftOptions: Price? = null

) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. For example, a null quantity is
     * stored as a single 0, so the next readInt is shippedQuantity's flag and not a quantity
     * value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else OrderEntry.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readInt().let { if (it == 0) null else Price.CREATOR.createFromParcel(parcel) }
        ) {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // canOpenIncident uses two ints: null writes 0, true writes 1 then 1, and false writes 1
        // then 0.
        if(canOpenIncident == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(if (canOpenIncident) 1 else 0)}
        // Strings take no presence flag, because Parcel.writeString accepts null and readString
        // gives it back.
        parcel.writeString(consignmentCode)
        parcel.writeString(miraklOrderLineId)
        parcel.writeString(miraklOrderLineStatus)
        parcel.writeString(miraklOrderLineStatusLabel)
        if (orderEntry == null) parcel.writeInt(0) else {parcel.writeInt(1); orderEntry.writeToParcel(parcel,flags)}
        if(quantity == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(quantity)}
        if(shippedQuantity == null) parcel.writeInt(0) else {parcel.writeInt(1); parcel.writeInt(shippedQuantity)}
        if(totalPrice == null) parcel.writeInt(0) else {parcel.writeInt(1);parcel.writeDouble(totalPrice)}
        if(totalPriceWithoutPromotionsWithoutGiftOptions == null) parcel.writeInt(0) else {parcel.writeInt(1); totalPriceWithoutPromotionsWithoutGiftOptions.writeToParcel(parcel,flags)}
    }



    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
     * to unparcel it.
     */
    companion object CREATOR : Parcelable.Creator<ConsignmentEntry> {
        override fun createFromParcel(parcel: Parcel): ConsignmentEntry {
            return ConsignmentEntry(parcel)
        }

        /**
         * Returns an array of nulls for the framework to fill.
         */
        override fun newArray(size: Int): Array<ConsignmentEntry?> {
            return arrayOfNulls(size)
        }
    }
}
