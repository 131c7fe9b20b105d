/*
 * Wraps a class descriptor as a TypeProvider whose type is the descriptor's default type, with
 * equality and hashing based only on that descriptor.
 */
package app.context2

import types.SimpleType
import descriptors.ClassDescriptor

open class ClassDescriptorWrapper(
    final override val classDescriptor: ClassDescriptor,
    original: ClassDescriptorWrapper?
) : TypeProvider,
    ClassDescriptorHolder {

    /**
     * Uses this instance when no original wrapper is given.
     */
    private val original = original ?: this
    override val type: SimpleType
        get() = classDescriptor.defaultType

    private val descriptor: ClassDescriptor = classDescriptor

    override fun equals(other: Any?): Boolean {
        // A null or non-wrapper argument gives null, which never equals the non-null descriptor.
        return classDescriptor == (other as? ClassDescriptorWrapper)?.classDescriptor
    }

    /**
     * Hashes the same descriptor as equals compares, so equal wrappers share a hash.
     */
    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{$type}"
    }
}
