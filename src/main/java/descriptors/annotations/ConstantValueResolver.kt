package descriptors.annotations

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue

/**
 * Resolves constant values for fields.
 */
interface ConstantValueResolver {
    /**
     * Returns the constant value for the given field and descriptor, or null if there is none.
     */
    fun resolveValue(field: JavaField, descriptor: PropertyDescriptor): ConstantValue<*>?

    /**
     * A default implementation that always returns null.
     */
    public object NullValueResolver : ConstantValueResolver {
        // Ignores both arguments, so no field ever gets a constant value from this resolver.
        override fun resolveValue(field: JavaField, descriptor: PropertyDescriptor): ConstantValue<*>? {
            return null
        }
    }
}
