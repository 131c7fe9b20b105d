/*
 * Immutable snapshot of the wishlist, its error message, loading flag and requested detail level,
 * defaulting to FULL.
 */
package app.repository

import com.gartetra.asw.consumer2.network.model.wishlist.Wishlist
import com.gartetra.asw.consumer2.network.services.FieldsRequested

data class WishlistState(
    val wishlist: Wishlist? = null,
    val errorMessage: String? = null,
    val isInProgress: Boolean = false,
    val fieldsRequested: FieldsRequested = FieldsRequested.FULL,
)
