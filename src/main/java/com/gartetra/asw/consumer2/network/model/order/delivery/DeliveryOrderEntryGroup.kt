/*
 * Describes one delivery group of order entries, such as one consignment or shop, with its
 * address, price, shipping options and flags, mapped from JSON by Gson and parcelled by hand.
 * writeToParcel and the Parcel constructor share one positional layout in declaration order. Each
 * nullable non-string field is preceded by an int marker, 0 for null and 1 for present, and lists
 * add their size after the marker. Adding or reordering a field means changing both sides
 * identically, or every later field is read from the wrong position.
 */
package com.gartetra.asw.consumer2.network.model.order.delivery

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.order.OrderEntry

data class DeliveryOrderEntryGroup(
    @SerializedName("deliveryAddress") val deliveryAddress: Address?,
    @SerializedName("entries") val entries: List<OrderEntry>?,
    @SerializedName("quantity") val quantity: Int?,
    @SerializedName("consignmentCode") val consignmentCode: String?,
    @SerializedName("totalPriceWithTax") val totalPriceWithTax: Price?,
    @SerializedName("availableShippingOptions") val availableShippingOptions: List<DeliveryMode>? = null,
    @SerializedName("selectedShippingOption") val selectedShippingOption: DeliveryMode? = null,
    @SerializedName("leadTimeToShip") val leadTimeToShip: Int? = null,
    @SerializedName("shopId") val shopId: String? = null,
    @SerializedName("shopName") val shopName: String? = null,
    @SerializedName("digital") val digital: Boolean? = null,
    @SerializedName("marketplace") val marketplace: Boolean? = null
) : Parcelable {
    /**
     * Kotlin evaluates constructor arguments left to right, so each read consumes the parcel in
     * the same order writeToParcel wrote it. A 0 marker yields null without reading further data
     * for that field.
     */
    constructor(source: Parcel) : this(
        source.let { if (it.readInt() == 0) null else parcelableCreator<Address>().createFromParcel(it) },
        source.let { parcel ->
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<OrderEntry>(size).apply {
                    // For entries [a, b] the parcel holds 1, 2, then a's data, then b's data. A
                    // null list holds only 0.
                    repeat(size) { add(OrderEntry.CREATOR.createFromParcel(parcel)) }
                }
            }
        },
        source.let { if (it.readInt() == 0) null else it.readInt() },
        source.readString(),
        source.let { if (it.readInt() == 0) null else Price.CREATOR.createFromParcel(it) },
        source.let { parcel ->
            if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                ArrayList<DeliveryMode>(size).apply {
                    // Shipping options follow the same marker-then-size layout as entries, but are
                    // rebuilt through the parcelize creator for DeliveryMode instead of an
                    // explicit CREATOR.
                    repeat(size) { add(parcelableCreator<DeliveryMode>().createFromParcel(parcel)) }
                }
            }
        },
        source.let { if (it.readInt() == 0) null else parcelableCreator<DeliveryMode>().createFromParcel(it) },
        source.let { if (it.readInt() == 0) null else it.readInt() },
        source.readString(),
        source.readString(),
        source.let { if (it.readInt() == 0) null else it.readInt() != 0 },
        source.let { if (it.readInt() == 0) null else it.readInt() != 0 }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // Without the marker, a null address would write nothing, and the reader would misread
            // the next field's data as an address.
            if (deliveryAddress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                deliveryAddress?.writeToParcel(this, flags)
            }

            if (entries == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Writing the size after the marker keeps an empty list (1, 0) distinct from a
                // null list (0).
                writeInt(entries.size)
                for (entry in entries) {
                    entry.writeToParcel(this, flags)
                }
            }

            // Worked case: a quantity of 5 writes 1 then 5, and a null quantity writes only 0,
            // which reads back as null.
            if (quantity == null) {
                writeInt(0)
            } else {
                writeInt(1)
                quantity?.let { writeInt(it) }
            }

            // Strings need no marker because writeString encodes null itself.
            writeString(consignmentCode)

            if (totalPriceWithTax == null) {
                writeInt(0)
            } else {
                writeInt(1)
                totalPriceWithTax?.writeToParcel(this, flags)
            }

            if (availableShippingOptions == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(availableShippingOptions.size)
                for (mode in availableShippingOptions) {
                    mode.writeToParcel(this, flags)
                }
            }

            if (selectedShippingOption == null) {
                writeInt(0)
            } else {
                writeInt(1)
                selectedShippingOption?.writeToParcel(this, flags)
            }

            // Lead time uses the same two-int layout as quantity.
            if (leadTimeToShip == null) {
                writeInt(0)
            } else {
                writeInt(1)
                leadTimeToShip?.let { writeInt(it) }
            }

            // Shop id and shop name are read back by two consecutive readString calls in this
            // order.
            writeString(shopId)
            writeString(shopName)

            // Booleans are stored as ints: true writes 1, 1; false writes 1, 0; null writes 0. The
            // reader turns the second int back into a Boolean with != 0.
            if (digital == null) {
                writeInt(0)
            } else {
                writeInt(1)
                digital?.let { writeInt(if (it) 1 else 0) }
            }

            // Marketplace is the last field, so it must stay last on both the write and the read
            // side.
            if (marketplace == null) {
                writeInt(0)
            } else {
                writeInt(1)
                marketplace?.let { writeInt(if (it) 1 else 0) }
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DeliveryOrderEntryGroup> = object : Parcelable.Creator<DeliveryOrderEntryGroup> {
            override fun createFromParcel(source: Parcel): DeliveryOrderEntryGroup = DeliveryOrderEntryGroup(source)
            override fun newArray(size: Int): Array<DeliveryOrderEntryGroup?> = arrayOfNulls(size)
        }
    }
}
