/*
 * Hosts the full-screen Compose Content screen in a fragment and wires its back action to navigate
 * up; the fragment keeps no state of its own.
 */
package nl.brisavio.customer.app.ui.lantavik.extra_korting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import gratisextra.Content

class GratisExtraDetailFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the view tree's lifecycle, so it is torn down
            // when the fragment's view is destroyed rather than when the view detaches.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                Content(
                    modifier = Modifier.fillMaxSize(),
                    onBackPressed = {
                        findNavController().navigateUp()
                    },
                )
            }
        }
    }
}
