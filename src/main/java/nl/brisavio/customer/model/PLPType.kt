/*
 * Lists the kinds of product list and makes them Parcelable by writing the constant's name as a
 * string and reading it back with valueOf, so the two methods must stay in step.
 */
package nl.brisavio.customer.model

import android.os.Parcel
import android.os.Parcelable

enum class PLPType : Parcelable {
    BRAND,
    CATEGORY,
    PROMOTION,
    SEARCH,
    PURCHASED_PRODUCTS,
    PURCHASED_PRODUCTS_IN_OFFER,
    ;

    /**
     * True for the two purchased-products kinds and false for the other four.
     */
    fun isPurchasedProduct() = this == PURCHASED_PRODUCTS || this == PURCHASED_PRODUCTS_IN_OFFER

    override fun describeContents() = 0

    override fun writeToParcel(
        parcel: Parcel,
        flags: Int,
    ) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<PLPType> {
        /**
         * The name must match a constant: a null string fails at !!, and an unknown name makes
         * valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): PLPType = valueOf(parcel.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<PLPType>(size)
    }
}
