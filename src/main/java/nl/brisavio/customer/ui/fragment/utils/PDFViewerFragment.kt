/*
 * Shows a PDF from the navigation arguments inside a Compose scaffold. When the arguments carry a
 * cookieUrl, the WebView cookie string for that URL is read once and handed to the viewer with the
 * URI. A load error from the viewer goes to handleError, which shows a short toast and pops this
 * screen off the back stack.
 */
package nl.brisavio.customer.ui.fragment.utils

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.Toast
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ext.setContentWithStrategy
import app.ui.common.PDFViewer
import app.base.BaseFragment
import pdfviewer.PDFViewerComposables
import pdfviewer.PDFViewerFragmentArgs

class PDFViewerFragment : BaseFragment() {

  private val viewModel: PDFViewerFragmentArgs by navArgs()

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val uri = viewModel.uri
    // Stays null when no cookieUrl argument was passed, so the viewer then gets no cookie.
    val cookie = viewModel.cookieUrl?.let { CookieManager.getInstance().getCookie(it) }

    // The URI and cookie are captured once, when the view is created, not on each recomposition.
    return ComposeView(requireContext()).setContentWithStrategy {
      Scaffold(topBar = PDFViewerComposables.lambda1) { innerPadding ->
        PDFViewer(
            modifier = Modifier.fillMaxSize().padding(innerPadding),
            uri = uri,
            cookie = cookie,
            onLoadError = { error -> handleError(view?.context, error) },
        )
      }
    }
  }

  /**
   * Runs for each viewer load error; the context comes from the current view and may be null.
   */
  private fun handleError(context: Context?, exception: Throwable?) {
    // For example, an exception with message "timeout" gives "Error timeout", and a null exception
    // or null message gives "Error".
    val message = exception?.message?.let { "Error $it" } ?: "Error"
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    findNavController().popBackStack()
  }
}
