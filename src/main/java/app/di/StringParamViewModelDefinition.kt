package app.di

import gandalf.GandalfPageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds GandalfPageViewModel. pageName is the caller's first parameter, and omitting it makes
 * ps.get(0) fail when this is invoked.
 */
private object StringParamViewModelDefinition : Function2<Scope, ParametersHolder, GandalfPageViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): GandalfPageViewModel = GandalfPageViewModel(
        savedStateHandle = scope.toSavedStateHandle(),
        cacheRepository = scope.get(),
        pageName = ps.get(0),
    )
}
