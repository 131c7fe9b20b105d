/*
 * Ties a class descriptor and optional ContextInfo to a context, passing the receiver type and
 * parent TypeProvider up to AbstractContext.
 */
package app.context2

import types.KotlinType
import descriptors.ClassDescriptor
import contexts.ContextInfo

class ClassContext(
    private val classDescriptor: ClassDescriptor,
    receiverType: KotlinType,
    override val context: ContextInfo?,
    parent: TypeProvider?
) : AbstractContext(
    receiverType,
    parent
), ContextOwner {
    /**
     * Prints the inherited type, then the private class descriptor.
     */
    override fun toString(): String {
        return "$type: Ctx { $classDescriptor }"
    }
}
