/*
 * Holds a product search response, mapped from JSON by Gson through the SerializedName keys. It
 * carries breadcrumbs, the current query, facets, paging, products, highlighted products, sorts,
 * and the redirect and category strings. writeToParcel flattens it in a fixed field order that
 * Creator.createFromParcel replays argument by argument. Objects and lists start with a 0/1
 * presence flag, and lists then add a count and their elements. Strings are written without a
 * flag. Because products and highlightedProducts are var, they can be replaced after construction.
 * Any new field must be written and read at the same position in both methods, or every later read
 * shifts.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.DeprecatedPagination
import com.gartetra.asw.consumer2.network.model.SortType

data class ProductSearch(
    @field:SerializedName("breadcrumbs") val breadcrumbs: List<Breadcrumb>?,
    @field:SerializedName("currentQuery") val currentQuery: Query?,
    @field:SerializedName("facets") val facets: List<Facet>?,
    @field:SerializedName("freeTextSearch") val freeTextSearch: String?,
    @field:SerializedName("pagination") val pagination: DeprecatedPagination?,
    @field:SerializedName("products") var products: List<Product>?,
    @field:SerializedName("highlightedProducts") var highlightedProducts: List<Product>?,
    @field:SerializedName("sorts") val sorts: List<SortType>?,
    @field:SerializedName("keywordRedirectUrl") val keywordRedirectUrl: String?,
    @field:SerializedName("categoryCode") val categoryCode: String?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (breadcrumbs == null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(breadcrumbs.count()); breadcrumbs.forEach { it.writeToParcel(parcel, flags) } }
        if (currentQuery == null) { parcel.writeInt(0) } else { parcel.writeInt(1); currentQuery.writeToParcel(parcel, flags) }
        if (facets == null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(facets.count()); facets.forEach { it.writeToParcel(parcel, flags) } }
        // No presence flag is needed here, because writeString and readString carry null values
        // themselves.
        parcel.writeString(freeTextSearch)
        if (pagination == null) { parcel.writeInt(0) } else { parcel.writeInt(1); pagination.writeToParcel(parcel, flags) }
        // products is a mutable property, so Kotlin will not smart-cast it after the null check,
        // and each access uses !! instead.
        if (products == null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(products!!.count()); products!!.forEach { it.writeToParcel(parcel, flags) } }
        // This follows the same flag, count and elements layout as products. The createFromParcel
        // argument that reads it sits right after the products one.
        if (highlightedProducts == null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(highlightedProducts!!.count()); highlightedProducts!!.forEach { it.writeToParcel(parcel, flags) } }
        if (sorts == null) { parcel.writeInt(0) } else { parcel.writeInt(1); parcel.writeInt(sorts.count()); sorts.forEach { it.writeToParcel(parcel, flags) } }
        parcel.writeString(keywordRedirectUrl)
        // This is the last value written, so it must stay the last value read.
        parcel.writeString(categoryCode)
    }

    class Creator: Parcelable.Creator<ProductSearch> {
        override fun createFromParcel(parcel: Parcel): ProductSearch {
            // Each argument mirrors one write above. With null breadcrumbs, for example, the first
            // readInt returns 0 and the next read is the currentQuery flag. Breadcrumb and
            // DeprecatedPagination get their creators through kotlinx.parcelize's
            // parcelableCreator, while the other types use their CREATOR fields directly.
            return ProductSearch(
                if (parcel.readInt() == 0) { null } else { val size = parcel.readInt(); arrayListOf<Breadcrumb>().apply { for (i in 0 until size) { add(parcelableCreator<Breadcrumb>().createFromParcel(parcel)) } }},
                if (parcel.readInt() == 0) { null } else { Query.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() == 0) { null } else { val size = parcel.readInt(); arrayListOf<Facet>().apply { for (i in 0 until size) { add(Facet.CREATOR.createFromParcel(parcel)) } }},
                parcel.readString(),
                if (parcel.readInt() == 0) { null } else { parcelableCreator<DeprecatedPagination>().createFromParcel(parcel) },
                if (parcel.readInt() == 0) { null } else { val size = parcel.readInt(); arrayListOf<Product>().apply { for (i in 0 until size) { add(Product.CREATOR.createFromParcel(parcel)) } }},
                if (parcel.readInt() == 0) { null } else { val size = parcel.readInt(); arrayListOf<Product>().apply { for (i in 0 until size) { add(Product.CREATOR.createFromParcel(parcel)) } }},
                if (parcel.readInt() == 0) { null } else { val size = parcel.readInt(); arrayListOf<SortType>().apply { for (i in 0 until size) { add(SortType.CREATOR.createFromParcel(parcel)) } }},
                parcel.readString(),
                parcel.readString()
            )
        }
        /**
         * Android uses this to allocate typed arrays when unparceling arrays of ProductSearch, so
         * each slot starts as null.
         */
        override fun newArray(size: Int): Array<ProductSearch?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductSearch> = Creator()
    }

}
