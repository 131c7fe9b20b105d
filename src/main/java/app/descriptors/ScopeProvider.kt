/*
 * Marks a descriptor that also exposes a Scope through its scope property.
 */
package app.descriptors

import model.Descriptor
import model.Scope

interface ScopeProvider : Descriptor {
    val scope: Scope
}
