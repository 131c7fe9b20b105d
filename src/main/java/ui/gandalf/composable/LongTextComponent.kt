/*
 * Places a View-based link layout inside Compose by inflating a container and a link view and
 * putting the link view into the container. When the component has icon links, it fills them in
 * and sends taps on the click area to onLinkClick with the parsed URL and the link text.
 */
package ui.gandalf.composable

import android.net.Uri
import android.view.LayoutInflater
import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.binding.LinkBinding
import app.ui.binding.LinkContainerBinding
import com.gartetra.aswgandalf.model.GandalfTextComponent

@Composable
fun LongTextComponent(
    component: GandalfTextComponent? = null,
    onLinkClick: ((Uri, String) -> Unit)? = null
) {
    AndroidView(
        factory = { context ->
            val childBinding = LinkBinding.inflate(LayoutInflater.from(context))
            val parent = LinkContainerBinding.inflate(LayoutInflater.from(context))
            val main = parent.mainContainer
            main.removeAllViews()
            main.addView(childBinding.root)
            component?.gandalfIconLinkComponents?.takeIf {
                it.isNotEmpty()
            }?.let {
                childBinding.iconLinks.setLinks(it)
                childBinding.clickArea.setOnClickListener {
                    val link = childBinding.iconLinks.text
                    val dataUrlString = childBinding.iconLinks.actualLink
                    // The text and URL are read when the tap happens, and a null onLinkClick means
                    // the tap does nothing.
                    onLinkClick?.invoke(Uri.parse(dataUrlString), link)
                }
            }
            return@AndroidView parent.root
        }
    )
}
