/*
 * Loads the data for one carousel detail screen and publishes it as a single state flow.
 * getCarouselDetail sets loading and then collects account results. For each emission it finds the
 * carousel whose uid matches the id and hands it to getFolders. getFolders runs on the IO
 * dispatcher: it fetches the "depliant" page, gathers folder ids from its general containers,
 * fetches those components and stores them with the carousel. Each emission starts its own
 * coroutine, so folder results from different emissions may finish in any order.
 */
package carousel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.account.AccountBannerCarouselComponent
import app.repository.GandalfAccountRepository
import app.compose.support.associateWithIndex
import com.gartetra.aswgandalf.model.GandalfGeneralContainerComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch

class CarouselDetailViewModel constructor(
    private val gandalfAccountRepository: GandalfAccountRepository
) : ViewModel() {

    private val mutableUiState = MutableStateFlow(UIState())
    val uiState = mutableUiState.asStateFlow()

    fun getCarouselDetail(cmsItemId: String) {
        viewModelScope.launch {
            // Loading is set here and cleared only in getFolders.
            mutableUiState.updateAndGet { state -> state.copy(isLoading = true) }
            // Collection keeps running while the flow emits or until viewModelScope is cancelled,
            // and each emission starts another page and folder fetch.
            gandalfAccountRepository.accountResults().collect { data ->
                val carousel = data.components?.filterIsInstance<AccountBannerCarouselComponent>()
                    ?.firstOrNull { component -> component.uid == cmsItemId }
                // The carousel may be null when no uid matches; it is still passed on and stored
                // as null in the state.
                getFolders(carousel)
            }
        }
    }

    private fun getFolders(component: AccountBannerCarouselComponent?) {
        viewModelScope.launch(Dispatchers.IO) {
            val page = gandalfAccountRepository.fetchPagesByPageLabelOrId("depliant")
            // Each container's nestedComponents value is turned into text with joinToString's
            // default ", " separator, and every space then becomes a comma. An empty result
            // becomes null, so no component fetch is made.
            val foldersUid =
                page?.contentSlots?.contentSlot.orEmpty()
                    .map { element ->
                        element.components?.component.orEmpty()
                            .filterIsInstance<GandalfGeneralContainerComponent>()
                            .mapNotNull { it.nestedComponents }
                    }
                    .flatten()
                    .joinToString()
                    .replace(" ", ",")
                    .ifEmpty { null }

            // Position of each folder id, used to keep the page order
            val foldersIndex = foldersUid?.split(",")?.associateWithIndex() ?: emptyMap()
            // When there are no ids, the component fetch is skipped and folders stays null in the
            // state.
            val folders = if (foldersUid == null || foldersIndex.isEmpty())
                null
            else
                gandalfAccountRepository.fetchComponents(foldersUid)

            // Loading, carousel and folders change in one atomic update, so collectors never see
            // them out of step. Components that are not promo banners are dropped. A uid missing
            // from foldersIndex sorts as null, and sortedBy puts nulls before indexed ones.
            mutableUiState.updateAndGet { state ->
                state.copy(
                    isLoading = false,
                    component = component,
                    folders = folders
                        ?.filterIsInstance<GandalfPromoBannerComponent>()
                        ?.sortedBy { component -> foldersIndex[component.uid] }
                )
            }
        }
    }

}
