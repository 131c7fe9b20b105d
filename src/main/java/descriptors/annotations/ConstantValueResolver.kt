package descriptors.annotations

import bg.n_2
import Lf.U_2
import pg.g_2

/**
 * Resolves constant values for fields.
 */
interface ConstantValueResolver {
    /**
     * Returns the constant value for the given field and descriptor, or null if there is none.
     */
    fun resolveValue(field: n_2, descriptor: U_2): g_2<*>?

    /**
     * A default implementation that always returns null.
     */
    public object NullValueResolver : ConstantValueResolver {
        // Ignores both arguments, so no field ever gets a constant value from this resolver.
        override fun resolveValue(field: n_2, descriptor: U_2): g_2<*>? {
            return null
        }
    }
}
