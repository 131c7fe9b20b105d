/*
 * Works like ClassContext but keys on a public declaration descriptor, passing the receiver type
 * and parent up to AbstractContext.
 */
package app.context2

import types.KotlinType
import descriptors.DeclarationDescriptor
import contexts.ContextInfo

class DeclarationContext(
    val declarationDescriptor: DeclarationDescriptor,
    receiverType: KotlinType,
    override val context: ContextInfo?,
    parent: TypeProvider?
) : AbstractContext(
    receiverType,
    parent
), ContextOwner {
    /**
     * Unlike ClassContext, leaves out the type.
     */
    override fun toString(): String {
        return "Cxt { $declarationDescriptor }"
    }
}
