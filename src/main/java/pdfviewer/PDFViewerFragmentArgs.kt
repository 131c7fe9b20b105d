/*
 * Rebuilds the PDF viewer's navigation arguments from a Bundle: uri must be present and non-null,
 * or an IllegalArgumentException is thrown, while cookieUrl is optional.
 */
package pdfviewer

import android.os.Bundle
import androidx.navigation.NavArgs

data class PDFViewerFragmentArgs(
    val uri: String,
    val cookieUrl: String? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PDFViewerFragmentArgs {
            // The class loader is set before any key is read, so the bundle's contents are
            // resolved with this class's loader.
            bundle.classLoader = PDFViewerFragmentArgs::class.java.classLoader
            val uri : String?
            if (bundle.containsKey("uri")) {
                uri = bundle.getString("uri")
                if (uri == null) {
                    throw IllegalArgumentException("Argument \"uri\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"uri\" is missing and does not have an android:defaultValue")
            }
            val cookieUrl : String?
            if (bundle.containsKey("cookieUrl")) {
                cookieUrl = bundle.getString("cookieUrl")
            } else {
                // An absent key and a key stored with a null value both give a null cookieUrl.
                cookieUrl = null
            }
            return PDFViewerFragmentArgs(uri, cookieUrl)
        }
    }
}
