/*
 * Hosts the Compose LoyaltyQueueWallScreen in a frameless, full-screen DialogFragment; the caller
 * supplies the user and a proceed callback, and the screen's proceed action hands the fragment
 * back to that callback.
 */
package app.queue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import com.gartetra.asw.consumer2.network.model.user.User

/**
 * Full-screen wall shown to a loyalty member while the waiting room is active. The user and the
 * callback live only in this instance; [onProceed] receives this dialog so the caller decides when
 * to dismiss it.
 */
class LoyaltyQueueWallDialogFragment(
    private val user: User?,
    private val onProceed: (LoyaltyQueueWallDialogFragment) -> Unit,
) : DialogFragment() {
    /** The fragment manager's, restoring the wall after a configuration change: the splash shows a new one. */
    constructor() : this(null, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A restored instance was built through the no-argument constructor with no user and a
        // no-op callback, so it dismisses itself at once, allowing state loss.
        if (savedInstanceState != null) dismissAllowingStateLoss()
        // This is set in onCreate, before the dialog is built, so the full-screen theme applies.
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
        // Leaving is only possible through the proceed action.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                LoyaltyQueueWallScreen(user = user) { onProceed(this@LoyaltyQueueWallDialogFragment) }
            }
        }
}
