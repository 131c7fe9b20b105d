/*
 * Defines a file-private factory for ProductDetailSimpleViewModel, so only code in this file can
 * reference it.
 */
package app.di

import nl.brisavio.customer.app.ui.productdetail.ProductDetailSimpleViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private object ProductDetailViewModelFactory : Function2<Scope, ParametersHolder, ProductDetailSimpleViewModel> {
    /**
     * The only input is a saved state handle derived from the scope, and ps is ignored.
     */
    override fun invoke(scope: Scope, ps: ParametersHolder): ProductDetailSimpleViewModel =
        ProductDetailSimpleViewModel(scope.toSavedStateHandle())
}
