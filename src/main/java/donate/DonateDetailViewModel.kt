/*
 * Loads a CMS page for the donate screen and publishes it as one UI state stream.
 * getDonateComponent runs on the IO dispatcher: it fetches the page, collects component uids from
 * its slots, fetches those components in one call, then splits paragraphs into donate points and
 * page text. Each step writes into the shared state through copy updates, so collectors see
 * partial progress such as the title before the content. getButtonLink then reads the link out of
 * a donate point.
 */
package donate

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.compose.support.associateWithIndex
import app.repository.GandalfAccountRepository
import com.gartetra.aswgandalf.model.GandalfCMSImageComponent
import com.gartetra.aswgandalf.model.GandalfCMSParagraphComponent
import com.gartetra.aswgandalf.model.GandalfGeneralContainerComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jsoup.Jsoup

class DonateDetailViewModel(
    private val gandalfAccountRepository: GandalfAccountRepository
) : ViewModel() {

    /**
     * Only this class writes the state; views read the read-only view below.
     */
    private val mutableState = MutableStateFlow(DonateUiState())

    val state = mutableState.asStateFlow()

    fun getDonateComponent(urlLink: String) {
        viewModelScope.launch(Dispatchers.IO) {
            mutableState.update { it.copy(loading = true) }
            // The page uid follows the cmsitem:// scheme
            val uid = urlLink.split("cmsitem://").lastOrNull() ?: return@launch
            val page = gandalfAccountRepository.getPage(uid)
            // A missing page ends loading with an error and leaves the other fields unchanged.
            if (page == null) {
                mutableState.update {
                    it.copy(loading = false, exception = Throwable("Component not found"))
                }
                return@launch
            }
            mutableState.update {
                it.copy(pageTitle = page.title)
            }
            val slots = page.contentSlots?.contentSlot ?: listOf()
            // The uid of the first paragraph found, scanning slots in order, is later put first in
            // the request list.
            val firstParagraph = slots.mapNotNull { slot ->
                slot.components?.component?.find { it is GandalfCMSParagraphComponent }
            }.firstOrNull()?.uid
            // Uid strings joined by spaces or commas become one flat list: with paragraph "p" and
            // nested ["a b", "c"] the result is [p, a, b, c].
            val nestedComponentsUid = (slots.map { slot ->
                slot.components?.component
                    ?.filterIsInstance<GandalfGeneralContainerComponent>()
                    ?.mapNotNull {
                        it.nestedComponents
                    } ?: listOf()
            }.flatten().toMutableList()).apply { firstParagraph?.let { add(0, it) } }
                .joinToString(" ")
                .replace(" ", ",")
                .split(",")
            // All uids go in a single request as one comma-separated string.
            val pageComponents = gandalfAccountRepository.getComponents(
                nestedComponentsUid.joinToString(",")
            )
            val paragraphs = mutableListOf<GandalfCMSParagraphComponent>()
            pageComponents.forEach { component ->
                when (component) {
                    is GandalfCMSImageComponent -> {
                        // Each image overwrites the previous one, so the last image in the
                        // response wins.
                        mutableState.update {
                            it.copy(imageUrl = component.media?.url)
                        }
                    }

                    is GandalfCMSParagraphComponent -> paragraphs += component
                    else -> {
                    }
                }
            }
            // Paragraphs holding an "a.button" link are donate points, the rest is page text
            val donatePoints = mutableListOf<GandalfCMSParagraphComponent>()
            val pageParagraph = mutableListOf<GandalfCMSParagraphComponent>()
            paragraphs.forEach {
                // A paragraph with null content is parsed as empty, so it counts as page text.
                if (Jsoup.parse(it.content ?: "").select("a.button").isNotEmpty())
                    donatePoints += it
                else pageParagraph += it.copy(content = it.content ?: "")
            }
            // Donate points keep the order in which their uids were requested
            val componentOrder = nestedComponentsUid.associateWithIndex()
            mutableState.update {
                it.copy(
                    loading = false,
                    donatePoints = donatePoints.sortedWith(
                        compareBy { p -> componentOrder[p.uid] }),
                    pageParagraph = pageParagraph
                )
            }
        }
    }

    /**
     * Returns null when content is null or holds no "a.button"; a button without href gives an
     * empty string.
     */
    fun getButtonLink(paragraph: GandalfCMSParagraphComponent): String? {
        return Jsoup.parse(paragraph.content ?: return null).select("a.button")
            .firstOrNull()?.attr("href")
    }
}
