/*
 * Maps one product variant from Gson JSON into nullable fields and carries it between Android
 * components as a Parcelable with a hand-written layout. writeToParcel emits the sixteen fields in
 * declaration order, and createFromParcel in the CREATOR companion reads them back in that same
 * order, so the two methods share one implicit format. Nested models are delegated to their own
 * writeToParcel and creator methods, and lists come back as ArrayList. A field added, removed or
 * reordered must change both methods at the same position, or every later read is shifted.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource
import com.gartetra.asw.consumer2.network.model.Price

/**
 * Every property is nullable and defaults to null; the parcel format keeps null apart from false,
 * empty strings and empty lists.
 */
data class VariantOption(
    @SerializedName("classifications") val classifications: List<Classification>? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("displayUnit") val displayUnit: String? = null,
    @SerializedName("ean") val ean: String? = null,
    @SerializedName("priceData") val priceData: Price? = null,
    @SerializedName("pricePerUnit") val pricePerUnit: Price? = null,
    @SerializedName("promotions") val promotions: List<TopPromotion>? = null,
    @SerializedName("rrpEnabled") val rrpEnabled: Boolean? = null,
    @SerializedName("showPricePerUnit") val showPricePerUnit: Boolean? = null,
    @SerializedName("stock") val stock: Stock? = null,
    @SerializedName("superstockEnabled") val superstockEnabled: Boolean? = null,
    @SerializedName("topPromotion") val topPromotion: TopPromotion? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("mdPromotionRoundelValue") val mdPromotionRoundelValue: String? = null,
    @SerializedName("thumbnailImage") val thumbnailImage: ImageResource? = null,
    @SerializedName("variantOptionQualifiers") val variantOptionQualifiers: List<VariantOptionQualifier>? = null
): Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Every nullable value is preceded by a 0/1 presence flag.
    override fun writeToParcel(out: Parcel, flags: Int) {
        // A list is written as a presence flag, its element count, then each element: two
        // classifications give 1, 2, element, element, while an empty list gives 1, 0 and reads
        // back empty rather than null.
        if (classifications == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(classifications.size)
            classifications.forEach { it.writeToParcel(out, flags) }
        }

        // writeString encodes null itself, so the string fields get no separate presence flag.
        out.writeString(code)
        out.writeString(displayUnit)
        out.writeString(ean)

        if (priceData == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            priceData.writeToParcel(out, flags)
        }

        if (pricePerUnit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            pricePerUnit.writeToParcel(out, flags)
        }

        if (promotions == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(promotions.size)
            promotions.forEach { it.writeToParcel(out, flags) }
        }

        // A nullable boolean takes two ints when present: false writes 1 then 0, true writes 1
        // then 1, and null writes only 0.
        if (rrpEnabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (rrpEnabled) 1 else 0)
        }

        if (showPricePerUnit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (showPricePerUnit) 1 else 0)
        }

        if (stock == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            stock.writeToParcel(out, flags)
        }

        if (superstockEnabled == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (superstockEnabled) 1 else 0)
        }

        if (topPromotion == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            topPromotion.writeToParcel(out, flags)
        }

        out.writeString(url)
        out.writeString(mdPromotionRoundelValue)

        if (thumbnailImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            thumbnailImage.writeToParcel(out, flags)
        }

        if (variantOptionQualifiers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(variantOptionQualifiers.size)
            variantOptionQualifiers.forEach { it.writeToParcel(out, flags) }
        }

    }

    /**
     * Naming the companion CREATOR makes it the static CREATOR field that Android looks up when
     * unparceling.
     */
    companion object CREATOR : Parcelable.Creator<VariantOption> {
        override fun createFromParcel(parcel: Parcel): VariantOption {

            var classifications: ArrayList<Classification>? = null
            // A nonzero flag means the next int is the element count, followed by that many
            // Classification payloads read through the creator from parcelableCreator.
            if (parcel.readInt() != 0) {
                val n = parcel.readInt()
                classifications = ArrayList()
                repeat(n) { classifications.add(parcelableCreator<Classification>().createFromParcel(parcel)) }
            }

            val code = parcel.readString()
            val displayUnit = parcel.readString()
            val ean = parcel.readString()
            // A zero flag means nothing else was written for that field, so the next read already
            // belongs to the following field.
            val priceData = if (parcel.readInt() == 0) null else Price.createFromParcel(parcel)
            val pricePerUnit = if (parcel.readInt() == 0) null else Price.createFromParcel(parcel)
            var promotions: ArrayList<TopPromotion>? = null
            if (parcel.readInt() != 0) {
                val n = parcel.readInt()
                promotions = ArrayList()
                repeat(n) { promotions.add(TopPromotion.createFromParcel(parcel)) }
            }

            // The second int is the value, so any nonzero value becomes true.
            val rrpEnabled : Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val showPricePerUnit: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val stock = if (parcel.readInt() == 0) null else Stock.createFromParcel(parcel)
            val superstockEnabled: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val topPromotion = if (parcel.readInt() == 0) null else TopPromotion.createFromParcel(parcel)
            val url = parcel.readString()
            val mdPromotionRoundelValue = parcel.readString()
            val thumbnailImage = if (parcel.readInt() == 0) null else ImageResource.createFromParcel(parcel)


            var variantOptionQualifiers: ArrayList<VariantOptionQualifier>? = null
            if (parcel.readInt() != 0) {
                val n = parcel.readInt()
                variantOptionQualifiers = ArrayList()
                repeat(n) { variantOptionQualifiers.add(VariantOptionQualifier.createFromParcel(parcel)) }
            }

            // Arguments are positional and must stay in constructor order; swapping same-typed
            // fields such as priceData and pricePerUnit would still compile but exchange their
            // values.
            return VariantOption(
                classifications, code, displayUnit, ean,
                priceData, pricePerUnit, promotions, rrpEnabled,
                showPricePerUnit, stock, superstockEnabled,
                topPromotion, url, mdPromotionRoundelValue,
                thumbnailImage, variantOptionQualifiers
            )
        }

        /**
         * Returns an array of the requested size filled with null.
         */
        override fun newArray(size: Int): Array<VariantOption?> = arrayOfNulls(size)

    }
}
