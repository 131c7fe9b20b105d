/*
 * Holds an autocomplete response: brand, category, content, product, store and term suggestions
 * plus a few flags and a total count, filled from JSON by Gson and passed around as a Parcelable.
 * writeToParcel and createFromParcel walk the ten fields in the same fixed order, declaration
 * order, each field guarded by a presence flag. Reordering, adding or removing a field on one side
 * only would misalign every field after it.
 */
package com.gartetra.asw.consumer2.network.model.product

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.gartetra.asw.consumer2.network.model.ContentSuggestion
import com.gartetra.asw.consumer2.network.model.catalog.Category
import com.gartetra.asw.consumer2.network.model.store.StoreStock

data class Autocomplete(
    @SerializedName("brands")
    val brands: List<AutosuggestionBrand>?,
    @SerializedName("categories")
    val categories: List<Category>?,
    @SerializedName("contentSuggestions")
    val contentSuggestions: List<ContentSuggestion>?,
    @SerializedName("excludedFromSearch")
    val excludedFromSearch: Boolean?,
    @SerializedName("hasResults")
    val hasResults: Boolean?,
    @SerializedName("products")
    val products: List<Product>?,
    @SerializedName("productsTotalNumberOfResults")
    val productsTotalNumberOfResults: Int?,
    @SerializedName("staticSuggestion")
    val staticSuggestion: StaticSuggestion?,
    @SerializedName("stores")
    val stores: List<StoreStock>?,
    @SerializedName("suggestions")
    val suggestions: List<AutocompleteSuggestion>?
) : Parcelable {

    /**
     * Lists are written as flag, size, then each element's own payload. For example, three brands
     * write 1, 3 and three AutosuggestionBrand payloads, and a null brands list writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Every nullable value is preceded by a 0/1 presence flag
        if (brands == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(brands.size)
            for (brand in brands) {
                brand.writeToParcel(parcel, flags)
            }
        }
        if (categories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(categories.size)
            for (category in categories) {
                category.writeToParcel(parcel, flags)
            }
        }
        if (contentSuggestions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(contentSuggestions.size)
            for (suggestion in contentSuggestions) {
                suggestion.writeToParcel(parcel, flags)
            }
        }
        if (excludedFromSearch == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A nullable Boolean takes two ints: the presence flag and then 1 or 0. So false
            // writes 1, 0, true writes 1, 1, and null writes just 0, which keeps null distinct
            // from false.
            parcel.writeInt(if (excludedFromSearch) 1 else 0)
        }
        if (hasResults == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasResults) 1 else 0)
        }
        if (products == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(products.size)
            for (product in products) {
                product.writeToParcel(parcel, flags)
            }
        }
        if (productsTotalNumberOfResults == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The count is written raw after its flag; a stored 0 reads back as 0, not null,
            // because the flag is checked first.
            parcel.writeInt(productsTotalNumberOfResults)
        }
        if (staticSuggestion == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // StaticSuggestion writes inline after its flag, so StaticSuggestion.CREATOR must
            // consume exactly this payload.
            staticSuggestion.writeToParcel(parcel, flags)
        }
        if (stores == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(stores.size)
            for (stock in stores) {
                stock.writeToParcel(parcel, flags)
            }
        }
        if (suggestions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(suggestions.size)
            for (suggestion in suggestions) {
                suggestion.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each field is rebuilt in declaration order, reading the flag before anything else and
     * reading a size and elements only when the flag is nonzero.
     */
    companion object CREATOR : Parcelable.Creator<Autocomplete> {
        override fun createFromParcel(parcel: Parcel): Autocomplete {
            val brands: ArrayList<AutosuggestionBrand>?
            if (parcel.readInt() == 0) {
                brands = null
            } else {
                val size = parcel.readInt()
                brands = ArrayList(size)
                for (index in 0 until size) {
                    // parcelableCreator resolves the Parcelable.Creator for AutosuggestionBrand by
                    // type rather than through a named CREATOR field.
                    brands.add(parcelableCreator<AutosuggestionBrand>().createFromParcel(parcel))
                }
            }
            val categories: ArrayList<Category>?
            if (parcel.readInt() == 0) {
                categories = null
            } else {
                val size = parcel.readInt()
                categories = ArrayList(size)
                for (index in 0 until size) {
                    categories.add(Category.CREATOR.createFromParcel(parcel))
                }
            }
            val contentSuggestions: ArrayList<ContentSuggestion>?
            if (parcel.readInt() == 0) {
                contentSuggestions = null
            } else {
                val size = parcel.readInt()
                contentSuggestions = ArrayList(size)
                for (index in 0 until size) {
                    contentSuggestions.add(ContentSuggestion.CREATOR.createFromParcel(parcel))
                }
            }
            // Reads the presence flag and then, only if it is nonzero, the value int. The pair 1,
            // 0 gives false, and a lone 0 gives null without consuming a second int.
            val excludedFromSearch = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val hasResults = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val products: ArrayList<Product>?
            if (parcel.readInt() == 0) {
                products = null
            } else {
                val size = parcel.readInt()
                products = ArrayList(size)
                for (index in 0 until size) {
                    products.add(Product.CREATOR.createFromParcel(parcel))
                }
            }
            // The flag is read before the count, matching the write order; the value int is read
            // only when the flag is nonzero.
            val productsTotalNumberOfResults = if (parcel.readInt() == 0) null else parcel.readInt()
            val staticSuggestion =
                if (parcel.readInt() == 0) null else StaticSuggestion.CREATOR.createFromParcel(parcel)
            val stores: ArrayList<StoreStock>?
            if (parcel.readInt() == 0) {
                stores = null
            } else {
                val size = parcel.readInt()
                stores = ArrayList(size)
                for (index in 0 until size) {
                    stores.add(parcelableCreator<StoreStock>().createFromParcel(parcel))
                }
            }
            // Null unless the flag is nonzero, the same result as the val-and-if form above; this
            // is the last field, so it reads the final ints that writeToParcel wrote.
            var suggestions: ArrayList<AutocompleteSuggestion>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                suggestions = ArrayList(size)
                for (index in 0 until size) {
                    suggestions.add(AutocompleteSuggestion.CREATOR.createFromParcel(parcel))
                }
            }
            // Arguments follow the constructor's parameter order, which is also the order the
            // fields were read.
            return Autocomplete(
                brands,
                categories,
                contentSuggestions,
                excludedFromSearch,
                hasResults,
                products,
                productsTotalNumberOfResults,
                staticSuggestion,
                stores,
                suggestions
            )
        }

        /**
         * Required by Parcelable.Creator so the framework can build typed arrays; every slot
         * starts null.
         */
        override fun newArray(size: Int): Array<Autocomplete?> {
            return arrayOfNulls(size)
        }
    }
}
