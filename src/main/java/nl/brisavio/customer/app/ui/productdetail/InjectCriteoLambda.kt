/*
 * Function object that resolves an ASWCriteo from the component's Koin container each time it is
 * invoked, passing the stored qualifier and parameter supplier.
 */
package nl.brisavio.customer.app.ui.productdetail

import android.content.ComponentCallbacks
import com.gartetra.criteo.ASWCriteo
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * A null qualifier and null parameters select the unqualified definition.
 */
class InjectCriteoLambda(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ASWCriteo {
    override fun invoke(): ASWCriteo = callbacks.getKoin().get(
        ASWCriteo::class,
        qualifier,
        parameters
    )
}
