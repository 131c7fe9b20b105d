/*
 * Shows a PDF from a remote or local address and reports the outcome to the caller. A PdfState
 * built from the chosen source drives PdfView, while two effects watch that state to forward
 * errors and, once loading finishes, the loaded file.
 */
package app.ui.common

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.gartetra.asw.consumer2.network.model.oauth.Token
import com.gartetra.asw.consumer2.network.network.ext.getStoredToken
import java.io.File
import kotlinx.coroutines.delay
import nl.brisavio.customer.app.core.KVApp
import pdf.PdfSource
import pdf.PdfState
import pdf.PdfView

@Composable
fun KVPDFViewer(
    modifier: Modifier = Modifier,
    url: String,
    token: Token? = KVApp.oauth.getStoredToken(),
    cookie: String? = null,
    onError: (Throwable) -> Unit = IgnoreError,
    onSuccess: (File) -> Unit = IgnoreFile,
) {
    // Any url starting with "http", which includes "https", is fetched remotely; everything else
    // is parsed as a URI.
    val source = if (url.startsWith("http")) {
        val headers: HashMap<String, String> = hashMapOf()
        // Joins token type and access token with a space, e.g. "Bearer abc".
        if (token != null) headers["Authorization"] = "${token.tokenType} ${token.accessToken}"
        if (cookie != null) headers["cookie"] = cookie
        PdfSource.Remote(url = url, headers = headers)
    } else {
        PdfSource.Local(uri = Uri.parse(url))
    }
    val state = PdfState(source, true)
    var retryState by remember { mutableIntStateOf(0) }
    // Keyed on the error, so each distinct non-null error is passed to onError.
    LaunchedEffect(state.error) { state.error?.let { onError(it) } }
    // Checks once a second until the document has loaded, then reports the file
    LaunchedEffect(retryState) {
        delay(1000)
        // Bumping retryState changes the effect key and relaunches it for another check; once
        // loaded, the counter stops and onSuccess runs, or is skipped when file is null.
        if (state.isLoaded) state.file?.let { onSuccess(it) } else retryState++
    }

    PdfView(state = state, modifier = modifier.fillMaxWidth())
}
