/*
 * Hosts a Compose WebScreen in a fragment, feeding it a URL, optional title and colours read from
 * the fragment's argument bundle. Callers build that bundle with createArguments, whose keys must
 * match the ones read in onCreateView. The router and both activity-scoped view models are
 * resolved lazily and passed into the screen with the activity and nav controller.
 */
package nl.brisavio.customer.app.ui.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import nl.brisavio.customer.app.core.DeepLinkRouter
import app.ext.setContentWithStrategy
import app.ui.web.WebScreen
import app.ui.main.MainViewModel
import drareria.DrareRiaViewModel
import ui.theme.ColorPalette
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class WebFragment : Fragment() {
    /**
     * Resolved from Koin only on first access, which happens when the view is created.
     */
    private val coreServiceLazy: Lazy<DeepLinkRouter> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get() }
    // Both view models are shared with the hosting activity
    private val webViewModelLazy: Lazy<MainViewModel> = activityViewModel()
    private val secondViewModelLazy: Lazy<DrareRiaViewModel> = activityViewModel()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without arguments, the screen gets an empty URL and a null title and colours.
        val arguments = arguments
        return ComposeView(requireContext()).setContentWithStrategy {
            // With arguments, a missing colour falls back to the palette default rather than null,
            // so createArguments("x") still yields the default title and background colours.
            WebScreen(
                url = arguments?.getString("URL") ?: "",
                title = arguments?.getString("TITLE"),
                titleColor = arguments?.let { Color(it.getInt("TITLE_COLOR", ColorPalette.defaultTitle().toArgb())) },
                backgroundColor = arguments?.let { Color(it.getInt("BACKGROUND_COLOR", ColorPalette.defaultBackground().toArgb())) },
                urlManager = coreServiceLazy.value,
                activity = requireActivity(),
                navController = findNavController(),
                mainViewModel = webViewModelLazy.value,
                drareRiaViewModel = secondViewModelLazy.value
            )
        }
    }

    companion object {
        /**
         * A null title or colour is stored as a null entry under its key.
         */
        fun createArguments(
            url: String,
            title: String? = null,
            titleColor: Color? = null,
            backgroundColor: Color? = null
        ): Bundle = bundleOf(
            "URL" to url,
            "TITLE" to title,
            "TITLE_COLOR" to titleColor?.toArgb(),
            "BACKGROUND_COLOR" to backgroundColor?.toArgb()
        )
    }
}
