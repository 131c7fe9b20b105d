/*
 * An adapter that builds each cell in code, as a vertical LinearLayout with a 48dp square icon
 * above a centred label, and fills it from the link at that position. The holder keeps direct
 * references to the icon and the label, so binding needs no view lookups. The list is fixed at
 * construction, so the item count is always its size.
 */
package adapters

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gartetra.aswgandalf.model.GandalfIconLinkComponent
import nl.brisavio.customer.app.core.KVUtils

/** Horizontal list of CMS icon links: each cell shows the link's icon above its name; a tap reports the link. */
open class QuickLinksState(
    private val links: List<GandalfIconLinkComponent>,
    private val onLinkClick: (GandalfIconLinkComponent) -> Unit
) : RecyclerView.Adapter<QuickLinksState.LinkHolder>() {

    class LinkHolder(val cell: LinearLayout, val icon: ImageView, val label: TextView) : RecyclerView.ViewHolder(cell)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkHolder {
        val context = parent.context
        /**
         * 48dp converted to pixels and truncated: density 2.0 gives 96px, and density 2.625 gives
         * 126px.
         */
        val size = (48 * context.resources.displayMetrics.density).toInt()
        val icon = ImageView(context).apply { layoutParams = LinearLayout.LayoutParams(size, size) }
        val label = TextView(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
        val cell = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(icon)
            addView(label)
        }
        return LinkHolder(cell, icon, label)
    }

    override fun onBindViewHolder(holder: LinkHolder, position: Int) {
        // A null linkName shows as an empty label.
        val link = links[position]
        holder.label.text = link.linkName.orEmpty()
        Glide.with(holder.icon).load(KVUtils.buildImageUrl(holder.icon.context, link.icon?.image?.url)).into(holder.icon)
        // The listener is reset on every bind, so a recycled cell reports the link it now shows,
        // not the one it first held.
        holder.cell.setOnClickListener { onLinkClick(link) }
    }

    override fun getItemCount(): Int = links.size
}

/** The same list for featured links; [isFeatured] tells whether the featured component supplied them. */
class FeaturedQuickLinksState(
    navItems: List<GandalfIconLinkComponent>,
    val isFeatured: Boolean,
    onLinkClick: (GandalfIconLinkComponent) -> Unit
) : QuickLinksState(navItems, onLinkClick)
