/*
 * Holds a reusable lazy-list item content that adds a fixed 52 dp vertical gap.
 */
package app.ui.taxonomy

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object TaxonomyOverviewSingletons {
  val spacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(52.dp))
  }
}
