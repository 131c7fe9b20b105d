package app.ui.orders

import androidx.annotation.StringRes
import app.R

/**
 * Online or offline connection mode.
 *
 * @property title String resource of the mode title.
 */
enum class ConnectionMode(@StringRes val title: Int) {
    /**
     * ONLINE maps to the connecting string, not a connected one.
     */
    ONLINE(R.string.connecting),
    OFFLINE(R.string.disconnected)
}
