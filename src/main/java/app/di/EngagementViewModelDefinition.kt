/*
 * Koin definition that builds EngagementViewModel from one dependency resolved from the scope.
 */
package app.di

import engagement.EngagementViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EngagementViewModelDefinition : Function2<Scope, ParametersHolder, EngagementViewModel> {
    /**
     * consentsUseCase is looked up by type, and ps is never read, so caller parameters have no
     * effect.
     */
    override fun invoke(scope: Scope, ps: ParametersHolder): EngagementViewModel = EngagementViewModel(
        consentsUseCase = scope.get(),
    )
}
