/*
 * A TypeProvider that also exposes the class descriptor behind it.
 */
package app.context2

import descriptors.ClassDescriptor

interface ClassDescriptorHolder: TypeProvider {
    val classDescriptor: ClassDescriptor
}
