/*
 * Carries the folders screen's navigation arguments and rebuilds them from a Bundle, using the
 * constructor defaults for absent keys.
 */
package ui.folders

import android.os.Bundle
import androidx.navigation.NavArgs

data class FoldersFragmentArgs(
  val openPtlp: Boolean = false,
  val selectedTab: String? = null
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): FoldersFragmentArgs {
        // Set before any read so the bundle unpacks its values with this class's loader.
        bundle.classLoader = FoldersFragmentArgs::class.java.classLoader
        val selectedTab: String?
      val openPtlp : Boolean = if (bundle.containsKey("openPtlp")) {
          bundle.getBoolean("openPtlp")
      } else {
          false
      }
        // A present key can still hold null, so selectedTab may be null either way.
        selectedTab = if(bundle.containsKey("selectedTab")) {
            bundle.getString("selectedTab")
        } else {
            null
        }
        return FoldersFragmentArgs(openPtlp = openPtlp, selectedTab = selectedTab)
    }
  }
}
