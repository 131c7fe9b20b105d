/*
 * A do-nothing file callback, used as the default success handler.
 */
package app.ui.common

import java.io.File

internal object IgnoreFile : (File) -> Unit {
    override fun invoke(input: File) {}
}
