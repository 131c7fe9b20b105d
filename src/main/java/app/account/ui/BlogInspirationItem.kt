/*
 * Renders one lazy-list entry for a blog inspiration component through BlogInspirationComposable,
 * with 16dp top padding and tile clicks passed straight to onTileClick.
 */
package app.account.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.gartetra.aswgandalf.model.GandalfBlogInspirationComponent
import com.gartetra.aswgandalf.model.GandalfComponent
import ui.gandalf.composable.BlogInspirationComposable

internal class BlogInspirationItem(
    private val component: GandalfComponent,
    private val onTileClick: (String) -> Unit,
) {

    @Composable
    fun Content(item: LazyItemScope) {
        val modifier = Modifier
            .padding(top = 16.dp)
        // The cast throws unless the component is a GandalfBlogInspirationComponent; a null header
        // becomes an empty string and null tiles become an empty list.
        BlogInspirationComposable(
            modifier,
            (component as GandalfBlogInspirationComponent).header ?: "",
            component.gandalfTiles ?: listOf(),
            onTileClick,
        )
    }
}
