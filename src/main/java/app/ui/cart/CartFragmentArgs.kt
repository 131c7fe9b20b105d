/*
 * Holds the cart screen's single optional navigation argument and rebuilds it from a Bundle,
 * mapping a missing key to null.
 */
package app.ui.cart

import android.os.Bundle
import androidx.navigation.NavArgs

data class CartFragmentArgs(
    val addToCartUrl: String? = null
) : NavArgs {
    companion object {

        @JvmStatic
        fun fromBundle(
            bundle: Bundle

        ): CartFragmentArgs {
            // The class loader is set before any read so the bundle unpacks with this app's
            // classes.
            bundle.setClassLoader(CartFragmentArgs::class.java.classLoader)

            val tmpAddToCartUrl : String?
            if (bundle.containsKey("addToCartUrl")) {
                tmpAddToCartUrl = bundle.getString("addToCartUrl")
            }
            else {
                tmpAddToCartUrl = null
            }

            return CartFragmentArgs(tmpAddToCartUrl)
        }

    }
}
