/*
 * Renders the quick-links carousel in a featured or a plain mode by inflating a view-based layout
 * inside Compose. In both modes, the snap helper's callbacks record the snapped position in the
 * file-level currentSnapPosition and rebind the list. With a featured component, the root is set
 * to the screen width and a height divider is added at once. Otherwise, a spacing divider is
 * filled in after layout and the list is attached to the snap helper again. The adapter then gets
 * the links, a featured flag, and a click callback that turns the normalized localized URL into a
 * Uri.
 */
package ui.gandalf.composable

import adapters.FeaturedQuickLinksState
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
import com.gartetra.aswgandalf.model.GandalfFeaturedComponent
import com.gartetra.aswgandalf.model.GandalfQuickLinksComponent
import databinding.FeaturedQuickLinksBinding
import databinding.MainContainerBinding
import viewutils.RecyclerViewSnapUtils
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.utils.DeviceUtils
import nl.brisavio.customer.utils.SnapScrollHelper

/**
 * Given to SnapScrollHelper; unlike the boxed variant, links here are not trimmed to this count.
 */
private val maxVisibleItems = 5

// Last snap position, shared by all quick link lists
private var currentSnapPosition = 0

@Composable
fun QuickLinksComponent(
    gandalfQuickLinks: GandalfQuickLinksComponent? = null,
    featuredQuickLinks: GandalfFeaturedComponent? = null,
    onIconLinkClick: ((Uri, String?) -> Unit)? = null
) {
    // Assigned inside the factory, so it stays null until the view is first created.
    var adapter by remember { mutableStateOf<FeaturedQuickLinksState?>(null) }

    AndroidView<LinearLayout>(
        factory = { context ->
            val binding = FeaturedQuickLinksBinding.inflate(LayoutInflater.from(context))
            val mainBinding = MainContainerBinding.inflate(LayoutInflater.from(context))
            mainBinding.mainContainer.apply {
                removeAllViews()
                addView(binding.root)
            }

            val snapScrollHelper = SnapScrollHelper(maxVisibleItems)
            snapScrollHelper.attach(binding.rvQuickLinks)

            snapScrollHelper.setListener(object : SnapScrollHelper.SnapScrollListener {
                override fun onSnapSettled(snapPosition: Int) {
                    // Same guard as onSnapChanged: an unchanged position causes no rebind.
                    if (currentSnapPosition == snapPosition) return
                    currentSnapPosition = snapPosition
                    binding.rvQuickLinks.adapter?.notifyDataSetChanged()
                }

                override fun onSnapChanged(snapPosition: Int) {
                    if (currentSnapPosition == snapPosition) return
                    currentSnapPosition = snapPosition
                    binding.rvQuickLinks.adapter?.notifyDataSetChanged()
                }
            })

            mainBinding.root.apply {
                // The mode follows whether featuredQuickLinks is present, not whether it has
                // links, so a featured component with an empty list still takes this branch.
                if (featuredQuickLinks != null) {
                    // Creates layout params when the root has none; the width is set to the screen
                    // width in pixels.
                    if (layoutParams == null) {
                        layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    }
                    // Replaces the MATCH_PARENT width with a fixed pixel width, so the root's
                    // width no longer follows its parent.
                    layoutParams.width = DeviceUtils.getScreenWidth(context)

                    val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL)
                    // If the drawable is not found, no divider decoration is added in this mode.
                    ContextCompat.getDrawable(context, app.R.drawable.divider_height)
                        ?.let { drawable ->
                            dividerItemDecoration.setDrawable(drawable)
                            binding.rvQuickLinks.addItemDecoration(dividerItemDecoration)
                        }
                    // Unlike the plain branch, which hands the list to the helper a second time,
                    // this branch passes null.
                    snapScrollHelper.attach(null)
                } else {
                    val dividerItemDecoration = DividerItemDecoration(context, LinearLayoutManager.HORIZONTAL)
                    RecyclerViewSnapUtils.runWhenLaidOut(binding.rvQuickLinks) {
                        ContextCompat.getDrawable(context, app.R.drawable.divider_space)
                            ?.let { drawable ->
                                dividerItemDecoration.setDrawable(drawable)
                            }

                        // Redraws decorations so the drawable set after layout is used instead of
                        // the one drawn before it.
                        binding.rvQuickLinks.invalidateItemDecorations()
                    }

                    // The decoration is added here once, which is why the later drawable change
                    // once laid out applies to this instance.
                    binding.rvQuickLinks.addItemDecoration(dividerItemDecoration)

                    // Hands the same list to the helper a second time, after the attach near the
                    // top of the factory.
                    snapScrollHelper.attach(binding.rvQuickLinks)
                }

                // Shared links take precedence: if both components have items, gandalfQuickLinks'
                // items are shown even in featured mode; if neither has any, the list is empty.
                val gandalfQuickLinksList = gandalfQuickLinks?.gandalfIconLinkComponents
                    ?: featuredQuickLinks?.gandalfIconLinkComponents ?: emptyList()

                // True only when the featured component has at least one link; a featured
                // component with an empty list gives false here, although the featured branch
                // above was taken.
                val isFeatured = featuredQuickLinks?.gandalfIconLinkComponents?.isNotEmpty() == true
                adapter = FeaturedQuickLinksState(
                    navItems = gandalfQuickLinksList,
                    isFeatured = isFeatured,
                { link ->
                    onIconLinkClick?.invoke(Uri.parse(DeepLinkRouter.normalizeUrl(link.localizedUrl).orEmpty()), link.name)
                })

                binding.rvQuickLinks.apply {
                    // Inside apply, this names the list itself, while adapter is the local state
                    // holding the new FeaturedQuickLinksState.
                    this.adapter = adapter
                }
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    )
}
