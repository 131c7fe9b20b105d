/*
 * Copies a PDF into the app cache and shows its pages as bitmaps in a scrolling column. PdfView
 * runs one effect per source. It reuses a file already recorded in the shared results map, or else
 * downloads or copies the document on the IO dispatcher under a random cache name. It then records
 * the file and renders every page at screen width. Any failure is recorded as the source's error
 * instead. The map is keyed by source value, so separate PdfState objects for equal sources share
 * one result.
 */
package pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import java.io.File
import java.io.IOException
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/** Where a PDF document comes from: a URL fetched with [Remote.headers], or a local (content/file) uri. */
sealed class PdfSource {
    /**
     * Data classes, so two sources with equal url and headers, or equal uri, are the same key in
     * the results map.
     */
    data class Remote(val url: String, val headers: Map<String, String> = emptyMap()) : PdfSource()
    data class Local(val uri: Uri) : PdfSource()
}

/**
 * The document [source] as [PdfView] loads it: [file] (the local copy) and [isLoaded] once it is
 * there, or [error] when it could not be loaded. The result belongs to the source, so a state
 * built anew for the same source (on each recomposition, say) sees it too. [isZoomEnabled] is kept
 * for the callers; the view shows the pages at screen width.
 */
class PdfState(val source: PdfSource, val isZoomEnabled: Boolean = false) {
    val file: File? get() = results[source]?.file
    val isLoaded: Boolean get() = file != null
    val error: Throwable? get() = results[source]?.error

    internal class Result(val file: File?, val error: Throwable?)

    internal companion object {
        /**
         * A snapshot-state map shared by the whole process, so writing to it recomposes readers of
         * file, isLoaded and error. The shown code only ever sets or overwrites entries.
         */
        val results = mutableStateMapOf<PdfSource, Result>()
    }
}

/** Loads [state]'s document into the cache (once per source) and shows its pages one below the other. */
@Composable
fun PdfView(state: PdfState, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    val source = state.source
    // Keyed on source, so the pages start empty again when the source changes, just as the effect
    // restarts.
    var pages by remember(source) { mutableStateOf<List<Bitmap>>(emptyList()) }
    LaunchedEffect(source) {
        try {
            // A random name per load keeps loads of different sources from writing to the same
            // cache file.
            val file = state.file ?: withContext(Dispatchers.IO) { load(context, source, "pdf_view_${UUID.randomUUID()}.pdf") }
            // Recorded before rendering. If rendering then throws, the catch replaces this entry
            // with the error, and isLoaded turns false again.
            PdfState.results[source] = PdfState.Result(file, null)
            pages = withContext(Dispatchers.IO) { render(file, context.resources.displayMetrics.widthPixels) }
        } catch (e: Exception) {
            PdfState.results[source] = PdfState.Result(null, e)
        }
    }
    LazyColumn(modifier = modifier) {
        items(pages) { page ->
            Image(
                bitmap = page.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
        }
    }
}

/**
 * Writes the document to the named cache file and returns it, replacing any file already there. It
 * throws IOException on a response that is not successful or on a uri that cannot be opened.
 * Callers that leave out the name share one file.
 */
internal fun load(context: Context, source: PdfSource, name: String = "pdf_view.pdf"): File {
    val file = File(context.cacheDir, name)
    when (source) {
        is PdfSource.Remote -> {
            val request = Request.Builder().url(source.url).apply {
                // Each entry is set with header(), which replaces any earlier value for the same
                // name.
                source.headers.forEach { (name, value) -> header(name, value) }
            }.build()
            // The call is synchronous and blocks until the body is copied, so load must run off
            // the main thread, as PdfView does on Dispatchers.IO.
            OkHttpClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            }
        }
        is PdfSource.Local -> {
            val input = context.contentResolver.openInputStream(source.uri) ?: throw IOException("Cannot open ${source.uri}")
            input.use { file.outputStream().use { out -> it.copyTo(out) } }
        }
    }
    return file
}

/**
 * Each page keeps its aspect ratio at the given width. For example, a 595 by 842 page at width
 * 1080 gives a height of 1080 × 842 / 595 = 1528.3, truncated to 1528.
 */
internal fun render(file: File, width: Int): List<Bitmap> =
    PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
        (0 until renderer.pageCount).map { index ->
            renderer.openPage(index).use { page ->
                val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                // A new bitmap is transparent and render draws only the page content, so white is
                // filled in first to give the page its paper background.
                bitmap.eraseColor(Color.WHITE)
                // A null clip and a null transform scale the whole page to fill the bitmap.
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                bitmap
            }
        }
    }
