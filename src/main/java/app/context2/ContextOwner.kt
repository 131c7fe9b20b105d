/*
 * A TypeProvider that may hold ContextInfo, where null means none is attached.
 */
package app.context2

import contexts.ContextInfo

interface ContextOwner: TypeProvider {
    val context: ContextInfo?
}
