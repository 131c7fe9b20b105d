/*
 * Draws the store finder header row. A back icon at the start calls onBack. An icon at the end
 * flips the shared expandedState, which chooses between the list_bulleted and map icons. When the
 * constructor flag expanded is true, the icon stays on list_bulleted and taps do nothing, so
 * expandedState only has an effect while expanded is false.
 */
package app.ui.stores

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.compose.support.clickableAction as tappable

internal class StoreFinderTopBar(
    private val onBack: () -> Unit,
    private val expanded: Boolean,
    private val expandedState: MutableState<Boolean>
) {
    @Composable
    fun AnimatedVisibilityScope.renderHeader() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.arrow_back_ios_24px),
                contentDescription = "back icon",
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp)
                    .clip(CircleShape)
                    .tappable(onBack),
                tint = Color.Unspecified
            )
            // The icon follows either source: expanded=false with state false shows map, and
            // expanded=false with state true shows list_bulleted.
            val currentExpanded = readExpanded(expandedState)
            Icon(
                painter = painterResource(if (currentExpanded || expanded) R.drawable.list_bulleted else R.drawable.map),
                contentDescription = "type icon",
                modifier = Modifier
                    .padding(end = 16.dp, top = 16.dp)
                    .size(24.dp)
                    .tappable {
                        // This guard keeps the state from being toggled while the icon is held on
                        // list_bulleted.
                        if (!expanded) {
                            // The state is read again at tap time rather than reusing
                            // currentExpanded, so the toggle flips the value held when the tap
                            // happens, not the one seen at composition.
                            writeExpanded(expandedState, !readExpanded(expandedState))
                        }
                    },
                tint = Color.Unspecified
            )
        }
    }
}
