/*
 * Renders a boxed, titled carousel of at most five icon links by inflating a view-based layout
 * inside Compose and wiring up its RecyclerView. The factory places the quick-links layout in a
 * card container and attaches a snap helper. The helper's callbacks store the snapped position in
 * the file-level currentSnapPosition and rebind the list. A spacing divider is added once the list
 * is laid out, and the adapter is built from the trimmed link list. A click turns the link's
 * normalized localized URL into a Uri and passes it, with the link name, to the caller's callback.
 */
package ui.gandalf.composable

import adapters.QuickLinksState
import android.net.Uri
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.gartetra.aswgandalf.model.GandalfIconLinkComponent
import com.gartetra.aswgandalf.model.GandalfQuickLinksComponent
import databinding.BoxedQuickLinksBinding
import databinding.MainContainerBinding
import viewutils.RecyclerViewSnapUtils
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVUtils
import nl.brisavio.customer.utils.SnapScrollHelper

/**
 * Cap on shown links, also given to SnapScrollHelper, so trimming and snapping use the same count.
 */
private val maxVisibleItems = 5

// Last snap position, shared by all boxed quick link lists
private var currentSnapPosition = 0

@Composable
fun QuickLinksBoxedComponent(
    gandalfQuickLinks: GandalfQuickLinksComponent? = null,
    onIconLinkClick: ((Uri, String?) -> Unit)? = null
) {
    // Holds the adapter created in the factory; it is assigned there rather than up front, so it
    // stays null until the view is first created.
    var adapter by remember { mutableStateOf<QuickLinksState?>(null) }

    AndroidView<LinearLayout>(
        factory = { context ->
            val binding = BoxedQuickLinksBinding.inflate(LayoutInflater.from(context))
            val mainBinding = MainContainerBinding.inflate(LayoutInflater.from(context))
            mainBinding.mainContainer.apply {
                // Clearing the container first leaves the quick-links layout as its only child
                // inside the card.
                removeAllViews()
                addView(binding.root)
            }

            val snapScrollHelper = SnapScrollHelper(maxVisibleItems)
            snapScrollHelper.attach(binding.rvQuickLinks)

            snapScrollHelper.setListener(object : SnapScrollHelper.SnapScrollListener {
                override fun onSnapSettled(snapPosition: Int) {
                    // An unchanged position returns early, so repeated callbacks for the same snap
                    // do not rebind every item.
                    if (currentSnapPosition == snapPosition) return
                    currentSnapPosition = snapPosition
                    // The whole list is rebound so items can reflect the new position; the adapter
                    // is read from the view, so nothing happens while none is set.
                    binding.rvQuickLinks.adapter?.notifyDataSetChanged()
                }

                override fun onSnapChanged(snapPosition: Int) {
                    if (currentSnapPosition == snapPosition) return
                    currentSnapPosition = snapPosition
                    binding.rvQuickLinks.adapter?.notifyDataSetChanged()
                }
            })

            val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL)

            binding.title.text = gandalfQuickLinks?.title.orEmpty()
            mainBinding.mainContainer.background = ContextCompat.getDrawable(context, app.R.drawable.casper_card_shader_3)

            RecyclerViewSnapUtils.runWhenLaidOut(binding.rvQuickLinks) {
                // This runs after layout; if the drawable is found it is set before the decoration
                // is added, otherwise the decoration keeps its default divider.
                ContextCompat.getDrawable(context, app.R.drawable.divider_space)
                    ?.let { drawable ->
                        dividerItemDecoration.setDrawable(drawable)
                    }

                binding.rvQuickLinks.addItemDecoration(dividerItemDecoration)
            }

            snapScrollHelper.attach(binding.rvQuickLinks)

            val gandalfQuickLinksList = limitToMaxVisibleItems(
                gandalfQuickLinks?.gandalfIconLinkComponents
                    ?: gandalfQuickLinks?.gandalfIconLinkComponents ?: emptyList()
            )
            adapter = QuickLinksState(gandalfQuickLinksList,  { link ->
                onIconLinkClick?.invoke(Uri.parse(DeepLinkRouter.normalizeUrl(link.localizedUrl).orEmpty()), link.name)
            })


            binding.rvQuickLinks.apply {
                // Sized from the trimmed count: for example, 7 links from the server give 5 here,
                // not 7.
                layoutManager = KVUtils.getQuickLinkBoxedCarouselLayoutManager(context, gandalfQuickLinksList.size)
                // Inside apply, this names the list, while adapter is the local state just
                // assigned above.
                this.adapter = adapter
            }
            mainBinding.root
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    )
}

/**
 * Returns at most five links in their original order: 3 links come back as all 3, 8 links as the
 * first 5, and an empty list stays empty.
 */
private fun limitToMaxVisibleItems(links: List<GandalfIconLinkComponent>): List<GandalfIconLinkComponent> {
    val mutableLinks = links.toMutableList()
    return if (mutableLinks.size > maxVisibleItems) mutableLinks.take(maxVisibleItems) else mutableLinks
}
