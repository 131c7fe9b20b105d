/*
 * Base activity with a blocking flag that subclasses may override and a debug logging helper.
 */
package base

import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

/**
 * Base of the app's activities (AppCompat, for the app's NoActionBar theme).
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Whether this activity blocks the app while it is shown; none does by default.
     */
    open fun isBlocking(): Boolean = false

    /**
     * Logs at debug level through Timber under the given tag.
     */
    fun logMessage(tag: String, message: String) {
        Timber.tag(tag).d(message)
    }
}
