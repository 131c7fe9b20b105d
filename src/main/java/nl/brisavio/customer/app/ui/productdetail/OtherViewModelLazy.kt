/*
 * Resolves a ProductReviewsViewModel, imported under the alias OtherViewModel, through Koin each
 * time it is invoked. The fragment supplies the default creation extras and the Koin scope, while
 * the caller's producers choose the store owner, and optionally the extras and the parameters.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import nl.brisavio.customer.app.ui.productdetail.ProductReviewsViewModel as OtherViewModel

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class OtherViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?,
) : () -> OtherViewModel {
    override fun invoke(): OtherViewModel {
        val store = storeProducer().viewModelStore
        // Extras from extrasProducer take precedence; when it is null, the fragment's default
        // creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // Nothing is cached here, so every invoke reruns the producers. The ViewModelStore from
        // storeProducer decides how long the instance lives, which need not match the fragment.
        return resolveViewModel(
            vmClass = OtherViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parametersProducer,
        )
    }
}
