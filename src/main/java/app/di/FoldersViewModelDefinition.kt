/*
 * Builds FoldersViewModel from a saved state handle derived from the scope and a composer resolved
 * by type.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.folders.FoldersViewModel

internal object FoldersViewModelDefinition : Function2<Scope, ParametersHolder, FoldersViewModel> {
    /**
     * Caller parameters are ignored, and both arguments come from the scope.
     */
    override fun invoke(scope: Scope, ps: ParametersHolder): FoldersViewModel = FoldersViewModel(
        savedStateHandle = scope.toSavedStateHandle(),
        composer = scope.get(),
    )
}
