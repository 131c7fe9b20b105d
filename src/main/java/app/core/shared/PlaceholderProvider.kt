/*
 * Supplies an optional SimpleType. The nested implementation always returns null.
 */
package app.core.shared

import kotlin.reflect.jvm.internal.impl.types.SimpleType

interface PlaceholderProvider {

    fun providePlaceholder(): SimpleType?

    object NullPlaceholderProvider : PlaceholderProvider {
        override fun providePlaceholder(): SimpleType? = null
    }
}
