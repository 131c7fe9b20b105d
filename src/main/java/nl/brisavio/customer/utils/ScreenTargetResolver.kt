/*
 * Turns a name string into a ScreenTarget by comparing it with the enum constants' names; the
 * context argument is not used.
 */
package nl.brisavio.customer.utils

import android.content.Context
import config.ScreenTarget

object ScreenTargetResolver {
    /** The screen whose name matches [identifier] (case-insensitive), else UNSPECIFIED. */
    fun resolve(identifier: String, context: Context): ScreenTarget =
        ScreenTarget.entries.firstOrNull { it.name.equals(identifier, ignoreCase = true) } ?: ScreenTarget.UNSPECIFIED
}
