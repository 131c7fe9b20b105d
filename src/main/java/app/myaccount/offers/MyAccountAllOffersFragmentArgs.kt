/*
 * Holds the navigation arguments for the all-offers screen: one required cmsItemId string, which
 * fromBundle reads back out of a Bundle.
 */
package app.myaccount.offers

import android.os.Bundle
import androidx.navigation.NavArgs

data class MyAccountAllOffersFragmentArgs(
    val cmsItemId: String
) : NavArgs {
    override fun toString(): String = "LantaVikAllOffersFragmentArgs(cmsItemId=$cmsItemId)"

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): MyAccountAllOffersFragmentArgs {
            __bundle.classLoader = MyAccountAllOffersFragmentArgs::class.java.classLoader
            val __result: MyAccountAllOffersFragmentArgs
            // Both failure cases throw IllegalArgumentException rather than using a default. If
            // the key is absent, it fails. If the key is present but mapped to null, it also
            // fails, because getString returns null in that case.
            if (__bundle.containsKey("cmsItemId")) {
                val cmsItemId : String?
                cmsItemId = __bundle.getString("cmsItemId")
                if (cmsItemId != null) {
                    __result = MyAccountAllOffersFragmentArgs(cmsItemId)
                } else {
                    throw IllegalArgumentException("Argument \"cmsItemId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"cmsItemId\" is missing and does not have an android:defaultValue")
            }
            return __result
        }
    }
}
