/*
 * Function object that resolves a DeepLinkRouter from the Koin container of the given component,
 * using the stored qualifier and optional parameter supplier.
 */
package nl.brisavio.customer.app.ui.productdetail

import android.content.ComponentCallbacks
import nl.brisavio.customer.app.core.DeepLinkRouter
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectCartServiceLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> DeepLinkRouter {
    /**
     * Resolves again on every call, so whether the same instance comes back depends on how Koin
     * defines it.
     */
    override fun invoke(): DeepLinkRouter = callbacks.getKoin().get(
        DeepLinkRouter::class,
        qualifier,
        parameters
    )
}
