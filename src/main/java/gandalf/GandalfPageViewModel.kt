/*
 * Holds the state of a page screen. A loader bound to a fixed starting URL fetches the content,
 * and a use case built lazily through Koin from the page type and that loader holds the page
 * logic. The loader runs once with false on construction, and each later URL load passes true. The
 * exposed loading flag merges the view model's own flag with the loader's, so the page counts as
 * loading while either one is set.
 */
package gandalf

import android.app.Application
import android.content.Context
import app.repository.BaseGandalfRepository
import app.repository.GandalfUiState
import base.BaseViewModel
import cache.GandalfCacheRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import org.koin.core.parameter.ParametersHolder
import org.koin.java.KoinJavaComponent.inject

class GandalfPageViewModel(
    app: Application,
    gandalfRepository: GandalfCacheRepository,
    startingPageUrl: String,
) : BaseViewModel(app) {
    private val pageLoader = StartingPageLoader(app, gandalfRepository, startingPageUrl)

    /**
     * Lazy, so the use case is built only on first access to viewModel, and onCleared can check
     * isInitialized instead of creating it just to cancel it.
     */
    private val useCase: Lazy<GandalfPageUseCase> = inject(GandalfPageUseCase::class.java) {
        ParametersHolder()
            .add(PageType.PAGE)
            .add(pageLoader)
    }
    val viewModel: GandalfPageUseCase by useCase

    val loaderState: StateFlow<GandalfUiState> = pageLoader.state

    private val pageLoadingState = MutableStateFlow(LoadingState())
    /**
     * Each new local state restarts the mapping over the loader's flow. For example, local false
     * with loader true gives isLoading true.
     */
    val uiState: Flow<LoadingState> = pageLoadingState.flatMapLatest { loadingState ->
        loaderState.map { loaderState ->
            loadingState.withLoading(loadingState.isLoading || loaderState.isLoading)
        }
    }

    init {
        pageLoader.load(false)
    }

    fun loadPage(url: String) {
        pageLoader.load(true, url)
    }

    class StartingPageLoader(
        application: Application,
        gandalfRepository: GandalfCacheRepository,
        private val startingPageUrl: String,
    ) : BaseGandalfRepository(application, gandalfRepository) {
        // the "default" url will always be the specified "starting" page
        override fun getDefaultUrl(context: Context): String = startingPageUrl
    }

    fun setLoading(isLoading: Boolean) {
        pageLoadingState.update { state ->
            state.withLoading(isLoading)
        }
    }

    /** Stops the use case's collectors, countdowns and loaders, if the page made one. */
    override fun onCleared() {
        if (useCase.isInitialized()) viewModel.job.cancel()
    }
}
