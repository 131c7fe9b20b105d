/*
 * Fetches a remote PDF into a local file, renders it to a list of Bitmaps on the IO dispatcher and
 * shows them in a LazyColumn. The effect runs the download, then the completion callback, then
 * rendering. onDownloadComplete therefore sees the file before any page appears, and pages stays
 * empty until rendering finishes.
 */
package app.ui.common

import pdf.PdfSource
import pdf.load
import pdf.render
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import nl.brisavio.customer.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads the PDF at [uri] to the cache (sending [cookie] as the Cookie header when given) and
 * shows its pages one below the other, rendered to the screen width. Download or render failures
 * go to [onLoadError].
 */
@Composable
fun PDFViewer(
    modifier: Modifier = Modifier,
    uri: String,
    cookie: String? = null,
    onLoadError: (Throwable) -> Unit = {},
    onDownloadComplete: (File) -> Unit = {},
) {
    val context = LocalContext.current
    // pages is reset to an empty list when uri changes, so the old document disappears while the
    // new one loads.
    var pages by remember(uri) { mutableStateOf<List<Bitmap>>(emptyList()) }
    // The effect restarts when either uri or cookie changes, and the previous load is cancelled.
    LaunchedEffect(uri, cookie) {
        try {
            val file = withContext(Dispatchers.IO) { downloadPdf(context, uri, cookie) }
            onDownloadComplete(file)
            // Pages are rendered at the display's pixel width, and FillWidth then scales them to
            // the column's width.
            pages = withContext(Dispatchers.IO) { render(file, context.resources.displayMetrics.widthPixels) }
        } catch (e: Exception) {
            // Any Exception from the download or the render ends the load before pages is
            // assigned.
            onLoadError(e)
        }
    }
    LazyColumn(modifier = modifier) {
        // Each image's content description uses its 1-based page number, e.g. index 0 gives page
        // 1.
        itemsIndexed(pages) { index, page ->
            Image(
                bitmap = page.asImageBitmap(),
                contentDescription = stringResource(R.string.pdf_viewer_page, index + 1),
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
        }
    }
}

/** [PDFViewer] under the names the order invoice screen uses. */
@Composable
fun AppPdfViewer(
    modifier: Modifier = Modifier,
    url: String,
    cookiesString: String? = null,
    onDownloadComplete: (File) -> Unit = {},
) = PDFViewer(modifier = modifier, uri = url, cookie = cookiesString, onDownloadComplete = onDownloadComplete)

/**
 * The cookie, when given, becomes a single Cookie header; with no cookie the header map is empty.
 * document.pdf is passed as the file name.
 */
private fun downloadPdf(context: Context, uri: String, cookie: String?): File =
    load(context, PdfSource.Remote(uri, cookie?.let { mapOf("Cookie" to it) }.orEmpty()), "document.pdf")
