/*
 * Rebuilds the detail screen's navigation arguments from a Bundle and throws
 * IllegalArgumentException when the required item id is missing or null.
 */
package carousel

import android.os.Bundle
import androidx.navigation.NavArgs

data class CarouselDetailFragmentArgs(
  val cmsItemId: String,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CarouselDetailFragmentArgs {
      // The class loader is set before any read so that parcelled values unpack with this module's
      // classes.
      bundle.setClassLoader(CarouselDetailFragmentArgs::class.java.classLoader)
      val __cmsItemId : String?
      if (bundle.containsKey("cmsItemId")) {
        __cmsItemId = bundle.getString("cmsItemId")
        // A key that holds null is rejected just like a missing key, so the constructor always
        // gets a non-null id.
        if (__cmsItemId == null) {
          throw IllegalArgumentException("Argument \"cmsItemId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"cmsItemId\" is missing and does not have an android:defaultValue")
      }
      return CarouselDetailFragmentArgs(__cmsItemId)
    }
  }
}
