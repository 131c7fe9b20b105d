package ui.folders

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.repository.FoldersPageComposer
import app.repository.GandalfUiState
import com.gartetra.aswgandalf.model.GandalfComponent
import gandalf.GandalfPageUseCase
import gandalf.LoadingState
import gandalf.PageType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import app.common.ListItem
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.inject

/**
 * State of the folders (leaflets) CMS page: the components loaded by [FoldersPageComposer], the
 * loading flag and the banner carousel opened in the grid view.
 */
class FoldersViewModel(
    savedStateHandle: SavedStateHandle,
    private val composer: FoldersPageComposer,
) : ViewModel() {

    val componentsFlow: StateFlow<GandalfUiState> = composer.state

    private val loadingState = MutableStateFlow(LoadingState())

    /** Loading while either the screen's own flag or the page load says so. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val loadingFlow: Flow<LoadingState> = loadingState.flatMapLatest { loading ->
        componentsFlow.map { page -> loading.withLoading(loading.isLoading || page.isLoading) }
    }

    /** Shares this page's composer, so products, countdowns and reminders follow the same page. */
    private val useCase: Lazy<GandalfPageUseCase> = inject(GandalfPageUseCase::class.java) {
        parametersOf(PageType.FOLDER, composer)
    }
    val gandalfUseCase: GandalfPageUseCase by useCase

    private val mutableState = MutableStateFlow(FolderDetailUiState())
    val state: StateFlow<FolderDetailUiState> = mutableState.asStateFlow()

    private val eventChannel = Channel<ListItem>(Channel.BUFFERED)

    /** One-off analytics events of the page, each delivered once to the screen's handler. */
    val events: Flow<ListItem> = eventChannel.receiveAsFlow()

    init {
        composer.load(false)
    }

    fun updateLoading(isLoading: Boolean) {
        loadingState.update { it.withLoading(isLoading) }
    }

    fun onComponentClicked(component: GandalfComponent) {
        mutableState.update { it.copy(detailComponent = component, timestamp = System.currentTimeMillis()) }
    }

    fun clearSelectedComponent() {
        mutableState.update { it.copy(detailComponent = null) }
    }

    /** Stops the use case's collectors, countdowns and loaders, if the screen made one. */
    override fun onCleared() {
        if (useCase.isInitialized()) gandalfUseCase.job.cancel()
    }
}
