package app.di

import gandalf.GandalfPageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds GandalfPageViewModel. The starting page URL is the caller's first parameter, and omitting it makes
 * ps.get(0) fail when this is invoked.
 */
internal object StringParamViewModelDefinition : Function2<Scope, ParametersHolder, GandalfPageViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): GandalfPageViewModel = GandalfPageViewModel(
        app = scope.get(),
        gandalfRepository = scope.get(),
        startingPageUrl = ps.get(0),
    )
}
