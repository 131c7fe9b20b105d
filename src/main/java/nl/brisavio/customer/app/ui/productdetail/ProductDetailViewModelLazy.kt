/*
 * Resolves a ProductDetailViewModel through Koin on every invoke. The store owner comes from
 * storeProducer. The Koin scope and the fallback creation extras come from the fragment, while
 * qualifier and parameters pass through unchanged.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.ui.productdetail.ProductDetailViewModel

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class ProductDetailViewModelLazy(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> ParametersHolder)?,
) : () -> ProductDetailViewModel {
    override fun invoke(): ProductDetailViewModel {
        val store = storeProducer().viewModelStore
        // An extrasProducer that is present wins. Otherwise the fragment's
        // defaultViewModelCreationExtras are used.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = fragment.getKoinScope()
        // Each call reruns the producers rather than caching a result. The instance's lifetime
        // follows the ViewModelStore of the owner that storeProducer returns.
        return resolveViewModel(
            vmClass = ProductDetailViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parametersProducer,
        )
    }
}
