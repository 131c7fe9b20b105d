/*
 * Built-ins on a named concurrency factory, with a shared instance created lazily on first use.
 */
package builtins

import concurrency.NamedConcurrencyFactory

class DefaultBuiltIns(canReflect: Boolean = true) : BuiltIns(NamedConcurrencyFactory("DefaultBuiltIns")) {
    companion object {
        val instance by lazy { DefaultBuiltIns() }
    }

    init {
        // With canReflect false, nothing is loaded at construction.
        if (canReflect) {
            loadBuiltIns(withAdditionalOperations = false)
        }
    }
}
