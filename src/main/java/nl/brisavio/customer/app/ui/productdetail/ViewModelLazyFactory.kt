package nl.brisavio.customer.app.ui.productdetail

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.ui.main.MainViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(org.koin.core.annotation.KoinInternalApi::class)
class ViewModelLazyFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: ParametersDefinition?,
) : () -> MainViewModel {
    /**
     * Resolves through the owner's ViewModelStore, so every fragment using the same owner gets the
     * same instance.
     */
    override fun invoke(): MainViewModel {
        val storeOwner = ownerProvider()
        val viewModelStore = storeOwner.viewModelStore
        // Falls back to the owner activity's, then the fragment's default creation extras.
        val extras =
            extrasProvider?.invoke()
                ?: (storeOwner as? ComponentActivity)?.defaultViewModelCreationExtras
                ?: fragment.defaultViewModelCreationExtras
        // Koin scope comes from the fragment even when the store belongs to the activity.
        val scope = fragment.getKoinScope()

        // Key is null, so the store keys by class name; a second MainViewModel per owner is
        // not possible.
        return resolveViewModel(
            MainViewModel::class,
            viewModelStore,
            null,
            extras,
            qualifier,
            scope,
            parametersProvider,
        )
    }
}
