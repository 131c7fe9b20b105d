/*
 * Holds the parameters that choose which product list to show. It implements Parcelable by hand so
 * it can travel in a Bundle, and reading and writing must follow the same field order.
 */
package app.ui.plp

import android.os.Parcel
import android.os.Parcelable
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy
import nl.brisavio.customer.model.PLPType

data class ProductListParams(
    val plpType: PLPType,
    val category: NavigationCategoryHierarchy? = null,
    val brandCode: String? = null,
    val promoCode: String? = null,
    val searchTerm: String? = null,
    val query: String? = null,
    val isModal: Boolean = false
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both places, or every later value is read at the wrong offset.
     */
    constructor(parcel: Parcel) : this(
        PLPType.CREATOR.createFromParcel(parcel),
        parcel.readParcelable(
            ProductListParams::class.java.classLoader
        ) as NavigationCategoryHierarchy?,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        plpType.writeToParcel(parcel, flags)
        parcel.writeParcelable(category, flags)
        parcel.writeString(brandCode)
        parcel.writeString(promoCode)
        parcel.writeString(searchTerm)
        parcel.writeString(query)
        // The Boolean is stored as 1 or 0, and the reader treats any non-zero value as true.
        parcel.writeInt(if (isModal) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR, so Kotlin emits a static CREATOR field, which Parcelable
     * needs to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ProductListParams> {
        override fun createFromParcel(parcel: Parcel): ProductListParams {
            return ProductListParams(parcel)
        }

        override fun newArray(size: Int): Array<ProductListParams?> {
            return arrayOfNulls(size)
        }
    }
}
