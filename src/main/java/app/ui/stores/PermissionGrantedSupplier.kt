/*
 * Returns the source's current permission flag each time it is invoked.
 */
package app.ui.stores

internal class PermissionGrantedSupplier(private val locationSource: LocationSource) : () -> Boolean {
        override fun invoke(): Boolean = locationSource.isPermissionGranted
    }
