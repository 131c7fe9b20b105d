package nl.brisavio.customer.app.ui.lantavik.tortenia

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * Holds no state; only the companion factory is used.
 */
class TorteNiaIcons {
    companion object {
        // Navigation action towards the baby club destination
        fun createIcon(): NavDirections = ActionOnlyNavDirections(2131296334)
    }
}
