/*
 * Holds the single navigation argument for the donate detail screen and rebuilds it from a Bundle.
 * A urlLink string is required, and fromBundle throws IllegalArgumentException when the key is
 * absent or holds null.
 */
package donate

import android.os.Bundle
import androidx.navigation.NavArgs

data class DonateDetailFragmentArgs(
    val urlLink: String,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DonateDetailFragmentArgs {
            // The class loader is set before any read so that parcelled values in the bundle are
            // loaded with this module's classes.
            bundle.classLoader = DonateDetailFragmentArgs::class.java.classLoader
            val __urlLink: String?
            if (bundle.containsKey("urlLink")) {
                __urlLink = bundle.getString("urlLink")
                if (__urlLink == null) {
                    throw IllegalArgumentException("Argument \"urlLink\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"urlLink\" is missing and does not have an android:defaultValue")
            }
            return DonateDetailFragmentArgs(__urlLink)
        }
    }
}
