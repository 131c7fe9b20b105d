/*
 * Carries a product as Gson parses it and moves it between Android components as a Parcelable.
 * values() is the single ordered list of all fields. writeToParcel writes that list element by
 * element, and createFromParcel reads FIELD_COUNT values back and casts each index to the
 * constructor parameter at the same position. The constructor, values(), FIELD_COUNT and the cast
 * list must therefore change together. A field added to one of them but not the others shifts
 * every later value, which shows up as a ClassCastException or as data landing in the wrong field.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ImageResource
import com.gartetra.asw.consumer2.network.model.Price
import com.gartetra.asw.consumer2.network.model.catalog.Category

/**
 * Gson model of a product; every field may be absent from the JSON and so defaults to null.
 * Parcel layout is positional: each field in constructor order through Parcel.writeValue,
 * read back with readValue in the same order.
 */
data class Product(
    @SerializedName("code") val code: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("description") val description: String? = null,
    @SerializedName("shortDescription") val shortDescription: String? = null,
    @SerializedName("ean") val ean: String? = null,
    @SerializedName("price") val price: Price? = null,
    @SerializedName("stock") val stock: Stock? = null,
    @SerializedName("purchasable") val purchasable: Boolean? = null,
    @SerializedName("maxOrderQuantity") val maxOrderQuantity: Int? = null,
    @SerializedName("minOrderQuantity") val minOrderQuantity: Int? = null,
    @SerializedName("images") val images: List<ImageResource>? = null,
    @SerializedName("galleryImages") val galleryImages: List<ImageResource>? = null,
    @SerializedName("thumbnailImage") val thumbnailImage: ImageResource? = null,
    @SerializedName("masterBrand") val masterBrand: MasterBrand? = null,
    @SerializedName("categories") val categories: List<Category>? = null,
    @SerializedName("erpCategories") val erpCategories: List<Category>? = null,
    @SerializedName("categoriesHierarchy") val categoriesHierarchy: List<ProductCategoriesHierarchy>? = null,
    @SerializedName("productCategory") val productCategory: Category? = null,
    @SerializedName("promotions") val promotions: List<TopPromotion>? = null,
    @SerializedName("extendedAttributes") val extendedAttributes: List<ExtendedAttribute>? = null,
    @SerializedName("powerReviewsSummary") val powerReviewsSummary: PowerReviewsSummary? = null,
    @SerializedName("isLoyaltyProduct") val isLoyaltyProduct: Boolean? = null,
    @SerializedName("loyaltyProductPoints") val loyaltyProductPoints: Int? = null,
    @SerializedName("pharmacy") val pharmacy: Boolean? = null,
    @SerializedName("digitalProduct") val digitalProduct: Boolean? = null,
    @SerializedName("marketplaceProduct") val marketplaceProduct: Boolean? = null,
    @SerializedName("homeDeliveryOnly") val homeDeliveryOnly: Boolean? = null,
    @SerializedName("fastlane") val fastlane: Boolean? = null,
    @SerializedName("supplierDescription") val supplierDescription: String? = null,
    @SerializedName("baseProduct") val baseProduct: String? = null,
    @SerializedName("baseOptions") val baseOptions: List<BaseOption>? = null,
    @SerializedName("variantMatrix") val variantMatrix: List<VariantMatrix>? = null,
    @SerializedName("defaultSku") val defaultSku: String? = null,
    @SerializedName("variantValueCategories") val variantValueCategories: List<VariantValueCategory>? = null,
    @SerializedName("productInformation") val productInformation: ProductInformation? = null,
    @SerializedName("roundelCategoryBadge") val roundelCategoryBadge: ProductBadge? = null,
    @SerializedName("offersSummary") val offersSummary: OffersSummary? = null,
    @SerializedName("deliveryInfo") val deliveryInfo: String? = null,
    @SerializedName("digitalInfo") val digitalInfo: String? = null,
    @SerializedName("digitalInfoTitle") val digitalInfoTitle: String? = null,
    @SerializedName("uspMessage1") val uspMessage1: String? = null,
    @SerializedName("sellerCode") val sellerCode: String? = null,
    @SerializedName("pricePerUnit") val pricePerUnit: Price? = null,
    @SerializedName("displayUnit") val displayUnit: String? = null,
    @SerializedName("pharmacyOtcWarning") val pharmacyOtcWarning: String? = null,
    @SerializedName("displayOnly") val displayOnly: Boolean? = null,
    @SerializedName("multiBuy") val multiBuy: Boolean? = null,
    @SerializedName("multiBuyValues") val multiBuyValues: List<String>? = null,
    @SerializedName("medicalInfoOtcWarningTitle") val medicalInfoOtcWarningTitle: String? = null,
    @SerializedName("usesTitle") val usesTitle: String? = null,
    @SerializedName("otcProductIndicatorTitle") val otcProductIndicatorTitle: String? = null,
    @SerializedName("formulationTitle") val formulationTitle: String? = null,
    @SerializedName("informativeText1Title") val informativeText1Title: String? = null,
    @SerializedName("informativeText1") val informativeText1: String? = null,
    @SerializedName("documentationUrlTitle") val documentationUrlTitle: String? = null,
    @SerializedName("documentationUrl") val documentationUrl: String? = null,
    @SerializedName("consultDoctorTitle") val consultDoctorTitle: String? = null,
    @SerializedName("consultDoctorUrl") val consultDoctorUrl: String? = null,
    @SerializedName("personalAdviceTitle") val personalAdviceTitle: String? = null,
    @SerializedName("personalAdvice") val personalAdvice: String? = null
) : Parcelable {

    // Lists the fields in exactly constructor order, 61 in all: index 0 is code and index 60 is
    // personalAdvice, the same indices that createFromParcel casts.
    private fun values(): List<Any?> = listOf(
        code, name, url, description, shortDescription, ean, price, stock, purchasable, maxOrderQuantity,
        minOrderQuantity, images, galleryImages, thumbnailImage, masterBrand, categories, erpCategories,
        categoriesHierarchy, productCategory, promotions, extendedAttributes, powerReviewsSummary, isLoyaltyProduct,
        loyaltyProductPoints, pharmacy, digitalProduct, marketplaceProduct, homeDeliveryOnly, fastlane,
        supplierDescription, baseProduct, baseOptions, variantMatrix, defaultSku, variantValueCategories,
        productInformation, roundelCategoryBadge, offersSummary, deliveryInfo, digitalInfo, digitalInfoTitle,
        uspMessage1, sellerCode, pricePerUnit, displayUnit, pharmacyOtcWarning,
        displayOnly, multiBuy, multiBuyValues, medicalInfoOtcWarningTitle, usesTitle, otcProductIndicatorTitle, formulationTitle, informativeText1Title, informativeText1,
        documentationUrlTitle, documentationUrl, consultDoctorTitle, consultDoctorUrl, personalAdviceTitle, personalAdvice
    )

    // Marshals every field in one pass; the parcel holds nothing but these 61 tagged values.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags each value with its type, so nulls, strings, numbers, booleans, lists
        // and Parcelable objects all round-trip. Every nested model value must be a kind that
        // writeValue can marshal, or writing throws a RuntimeException.
        values().forEach { parcel.writeValue(it) }
    }

    // No file descriptors are written, so no content flags are set.
    override fun describeContents(): Int = 0

    // Named CREATOR, so Kotlin emits the static field that Parcel requires to rebuild a Product.
    companion object CREATOR : Parcelable.Creator<Product> {
        /**
         * Must equal the size of values(); reading more or fewer values than were written
         * misaligns every later field.
         */
        private const val FIELD_COUNT = 61

        /**
         * Erasure makes the list casts unchecked at run time, hence the suppression. A list
         * holding the wrong element type passes the cast and fails only later, when an element is
         * used.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Product {
            // readValue uses this loader to find the nested Parcelable classes and list element
            // classes by name.
            val loader = Product::class.java.classLoader
            // Reads the 61 values strictly in sequence. The List builder calls the lambda for
            // indices 0 to 60 in order, which keeps the parcel's read position in step with
            // values().
            val v = List(FIELD_COUNT) { parcel.readValue(loader) }
            // Each index is cast to the parameter at the same position; for example, v[9] becomes
            // maxOrderQuantity as Int? and v[43] becomes pricePerUnit as Price?. A null written
            // for a field reads back as null and passes the nullable cast, and an Int comes back
            // boxed and is unboxed by that cast.
            return Product(
                v[0] as String?, v[1] as String?, v[2] as String?, v[3] as String?, v[4] as String?, v[5] as String?,
                v[6] as Price?, v[7] as Stock?, v[8] as Boolean?, v[9] as Int?, v[10] as Int?,
                v[11] as List<ImageResource>?, v[12] as List<ImageResource>?, v[13] as ImageResource?,
                v[14] as MasterBrand?, v[15] as List<Category>?, v[16] as List<Category>?,
                v[17] as List<ProductCategoriesHierarchy>?, v[18] as Category?, v[19] as List<TopPromotion>?,
                v[20] as List<ExtendedAttribute>?, v[21] as PowerReviewsSummary?, v[22] as Boolean?, v[23] as Int?,
                v[24] as Boolean?, v[25] as Boolean?, v[26] as Boolean?, v[27] as Boolean?, v[28] as Boolean?,
                v[29] as String?, v[30] as String?, v[31] as List<BaseOption>?, v[32] as List<VariantMatrix>?,
                v[33] as String?, v[34] as List<VariantValueCategory>?, v[35] as ProductInformation?,
                v[36] as ProductBadge?, v[37] as OffersSummary?, v[38] as String?, v[39] as String?, v[40] as String?,
                v[41] as String?, v[42] as String?, v[43] as Price?, v[44] as String?, v[45] as String?,
                v[46] as Boolean?, v[47] as Boolean?, v[48] as List<String>?, v[49] as String?, v[50] as String?, v[51] as String?, v[52] as String?, v[53] as String?, v[54] as String?,
                v[55] as String?, v[56] as String?, v[57] as String?, v[58] as String?, v[59] as String?, v[60] as String?
            )
        }

        /**
         * Used by Parcel for arrays of products; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
    }
}
