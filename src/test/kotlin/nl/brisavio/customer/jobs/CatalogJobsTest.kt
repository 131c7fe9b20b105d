/*
 * Drives the app's catalog, category lists, search with its sort and filter sheets, product pages
 * and the barcode scanner under Robolectric, tapping visible texts through AppHost and waiting on
 * what the screens then show. The camera is replaced by two shadows. Camera makes the camera
 * provider's future fail, so no preview is ever bound. CameraFrames records whatever analyzer the
 * scanner registers on ImageAnalysis. The scan helper then opens the scanner and hands that
 * recorded analyzer a synthetic Frame whose luminance plane holds a rendered EAN-13 barcode, so
 * the scanner's decoding and lookup run without a device. The instrumentedPackages setting is what
 * lets Robolectric apply these shadows to the CameraX classes.
 */
package nl.brisavio.customer.jobs

import android.Manifest
import android.content.Context
import android.graphics.Rect
import android.media.Image
import android.view.View
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.zxing.BarcodeFormat
import com.google.zxing.oned.EAN13Writer
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import nl.brisavio.customer.host.AppHost
import nl.brisavio.customer.host.AppHost.dialog
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Catalog (J11), product list and search (J12) and the barcode scanner (J13), walked from the started app against the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CatalogJobsTest.Camera::class, CatalogJobsTest.CameraFrames::class], instrumentedPackages = ["androidx.camera.core", "androidx.camera.lifecycle"])
class CatalogJobsTest {
    @Test
    fun theSearchTabShowsTheCatalogWhoseCategoryListsItsProducts() = AppHost.withBackend {
        // Each test begins on the main tabs with the welcome skipped, so the first tap reaches the
        // tab bar.
        val activity = start()
        AppHost.tap(activity, "Search")
        assertTrue(AppHost.texts(activity).containsAll(listOf("Categories", "Verzorging", "Baby", "Gezondheid")))
        AppHost.tap(activity, "Verzorging")
        AppHost.tap(activity, "Haarverzorging")
        // The category's product count and names are awaited rather than read once, since the list
        // may fill in after the tap returns.
        assertTrue(AppHost.await { AppHost.texts(activity).containsAll(listOf("Haarverzorging", "2 products", "Nivea Men Shampoo Anti-Roos 250 ml", "Andrélon Conditioner Intense 300 ml")) })
    }

    @Test
    fun aSearchListsItsResultsSortedAndFiltered() = AppHost.withBackend {
        val activity = start()
        search(activity, "nivea")
        assertTrue(AppHost.await { AppHost.texts(activity).containsAll(listOf("2 products", "Nivea Men Shampoo Anti-Roos 250 ml", "Nivea Sun Zonnebrand SPF 30 200 ml")) })

        openSheet(activity, "Sort")
        // The sort options live in a sheet shown as a dialog, so they are tapped on the dialog's
        // root and not on the activity.
        AppHost.tap(dialog(), "Price high to low")
        // Because names keeps the matching texts in screen order, this equality checks the sort as
        // well as the contents: the dearer product must come first.
        assertTrue(AppHost.await { names(activity) == listOf("Nivea Sun Zonnebrand SPF 30 200 ml", "Nivea Men Shampoo Anti-Roos 250 ml") })

        openSheet(activity, "Filters")
        AppHost.tap(dialog(), "Aanbiedingen")
        // The filter option's label carries its match count in parentheses, and the apply button's
        // label counts the one selected option.
        AppHost.tap(dialog(), "25% korting (1)")
        AppHost.tap(dialog(), "Apply(1)")
        // The count switches to the singular form, and only the one discounted product may remain
        // in the list.
        assertTrue(AppHost.await { AppHost.texts(activity).contains("1 product") && names(activity) == listOf("Nivea Men Shampoo Anti-Roos 250 ml") })
    }

    @Test
    fun aSearchShowsTheProductSponsoredForItsWordMarkedAsSponsored() = AppHost.withBackend {
        val activity = start()
        search(activity, "shampoo")
        // Dove bids on "shampoo" at the retail-media stand-in: listed with the result, marked
        assertTrue(AppHost.await { AppHost.texts(activity).containsAll(listOf("1 product", "Nivea Men Shampoo Anti-Roos 250 ml", "Dove Douchegel Deeply Nourishing 250 ml", "Sponsored")) })
    }

    @Test
    fun aKeywordWithAPageOfItsOwnOpensThatPage() = AppHost.withBackend {
        val activity = start()
        search(activity, "zonbescherming")
        // the category's list, no longer the search
        assertTrue(AppHost.await { AppHost.texts(activity).containsAll(listOf("1 product", "Nivea Sun Zonnebrand SPF 30 200 ml")) && "zonbescherming" !in AppHost.texts(activity) })
    }

    @Test
    fun aTappedProductIsNotPutOnTheShoppingList() = AppHost.withBackend {
        val activity = start()
        search(activity, "nivea")
        AppHost.tap(activity, "Nivea Men Shampoo Anti-Roos 250 ml")
        assertTrue(AppHost.await { "Tegen roos, voor elke dag" in AppHost.texts(activity) })
        AppHost.tap(activity, "Cart")
        assertTrue(AppHost.await { "Your online cart" in AppHost.texts(activity) })
        // This is checked once, after the cart's header is shown, so an opened product page must
        // not have added the product to the cart.
        assertFalse("Nivea Men Shampoo Anti-Roos 250 ml" in AppHost.texts(activity))
    }

    @Test
    fun aScannedBarcodeOpensItsProductAndAnUnknownOneIsNotFound() = AppHost.withBackend {
        val activity = start()
        // The camera permission is granted before the scanner opens; otherwise its sheet stops at
        // the camera-access prompt instead of scanning.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        AppHost.tap(activity, "Search")
        scan(activity, "8710000100014")
        assertTrue(AppHost.await { AppHost.texts(activity).containsAll(listOf("Nivea Men Shampoo Anti-Roos 250 ml", "Tegen roos, voor elke dag")) })

        // The flow returns to the Search tab so that the catalog's search field, which holds the
        // scan button, is on screen again.
        AppHost.tap(activity, "Search")
        scan(activity, "8710000999991")
        // A code that the backend cannot match is reported in a dialog, so the dialog's texts are
        // awaited.
        assertTrue(AppHost.await { "Product not found" in AppHost.texts(dialog()) })
    }

    private fun start(): View {
        AppHost.skipWelcome()
        return AppHost.launch().window.decorView
    }

    /** Taps [text], whose sheet the list's scaffold composes as it lays out (the host draws no frames, so lay out). */
    private fun openSheet(activity: View, text: String) {
        AppHost.tap(activity, text)
        AppHost.texts(activity)
        AppHost.settle()
    }

    /** From the Search tab's catalog, the search field opens the search, where [text] is typed and submitted. */
    private fun search(activity: View, text: String) {
        AppHost.tap(activity, "Search")
        AppHost.press(activity, "What are you looking for?")
        AppHost.typeInto(activity, "What are you looking for?", text)
        // the field submits a second after the last edit (and once more as it takes the searched text)
        AppHost.settle(60)
    }

    /**
     * Keeps only the texts that start with the one brand prefix, in on-screen order, so a list
     * comparison covers both which products show and their order.
     */
    private fun names(activity: View) = AppHost.texts(activity).filter { it.startsWith("Nivea") }

    /** The catalog's scan button (the search field's action) opens the scanner, whose camera sees the barcode of [ean]. */
    private fun scan(activity: View, ean: String) {
        // The search field is the node that carries EditableText, and the scan button is its
        // clickable child.
        val field = checkNotNull(AppHost.node(activity) { it.config.getOrNull(SemanticsProperties.EditableText) != null })
        // The button has no text to tap by, so its OnClick semantics action is invoked directly.
        field.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action?.invoke()
        AppHost.settle()
        // The sheet must be showing its scanning state before a frame is handed over.
        assertTrue("Scanning…" in AppHost.texts(dialog()))
        // Fails the test if the scanner never registered an analyzer. Otherwise it passes the
        // frame straight to that analyzer, as a camera would.
        checkNotNull(CameraFrames.analyzer).analyze(Frame(ean))
        AppHost.settle()
    }

    /** The device has no camera of its own here: the scanner's preview gets none, and the test shows it frames. */
    @Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider\$Companion")
    class Camera {
        /**
         * Returns an already-failed future, so anything waiting on the provider sees the failure
         * at once and binds no camera use cases.
         */
        @Implementation
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            Futures.immediateFailedFuture(IllegalStateException("no camera device"))
    }

    /** Where the camera's frames go: the analyzer the scanner sets. */
    @Implements(ImageAnalysis::class)
    class CameraFrames {
        @Implementation
        fun setAnalyzer(executor: Executor, analyzer: ImageAnalysis.Analyzer) {
            // The last registered analyzer is kept in the companion, which is shared by every test
            // in the class and overwritten by each new registration.
            Companion.analyzer = analyzer
        }

        companion object {
            var analyzer: ImageAnalysis.Analyzer? = null
        }
    }

    /** A camera frame (luminance plane) that shows the EAN-13 barcode of [ean]. */
    private class Frame(ean: String) : ImageProxy {
        /**
         * The 400 by 200 frame is the size the barcode is drawn to, so the bars fill the whole
         * image.
         */
        private val w = 400
        private val h = 200
        /**
         * Holds one byte per pixel in row-major order, indexed y * w + x. Bars become 0 (black)
         * and spaces become 255 (white).
         */
        private val pixels = ByteArray(w * h).also { pixels ->
            val bars = EAN13Writer().encode(ean, BarcodeFormat.EAN_13, w, h)
            for (y in 0 until h) for (x in 0 until w) pixels[y * w + x] = if (bars[x, y]) 0 else 255.toByte()
        }
        private val image = object : Image() {
            // The image claims the YUV_420_888 format but carries a single plane, the Y plane. A
            // reader of planes[0] therefore gets plain luminance.
            override fun getFormat() = android.graphics.ImageFormat.YUV_420_888
            override fun getWidth() = w
            override fun getHeight() = h
            override fun getTimestamp() = 0L
            override fun getTransform() = 0
            override fun getScalingMode() = 0
            override fun getPlanes(): Array<Plane> = arrayOf(object : Plane() {
                // A row stride of w and a pixel stride of 1 match the tightly packed pixels array,
                // with no padding.
                override fun getRowStride() = w
                override fun getPixelStride() = 1
                // Each call wraps the array in a new buffer positioned at 0, so every read starts
                // at the first pixel.
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(pixels)
            })
            override fun close() {}
        }

        /**
         * Nothing is held open, so closing, which analyzers do after each frame, is a no-op.
         */
        override fun close() {}
        override fun getCropRect() = Rect(0, 0, w, h)
        override fun setCropRect(rect: Rect?) {}
        override fun getFormat() = image.format
        override fun getHeight() = h
        override fun getWidth() = w
        /**
         * The proxy exposes no planes of its own, so the pixels can be reached only through
         * getImage.
         */
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
        override fun getImageInfo(): ImageInfo = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            // A rotation of zero makes the barcode's bars read horizontally, as they were drawn.
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }

        @ExperimentalGetImage
        override fun getImage(): Image = image
    }
}
