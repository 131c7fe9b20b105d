package app.compose.support

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Keeps the element when [shown]; otherwise it takes no space (only its outer padding remains). */
fun Modifier.compactIf(shown: Boolean): Modifier = if (shown) this else size(0.dp)
