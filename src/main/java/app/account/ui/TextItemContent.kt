/*
 * Renders MyKVMemberHeader with the stored text and index as one lazy-list entry.
 */
package app.account.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class TextItemContent(
    private val text: String,
    private val index: Int,
) {

    @Composable
    fun Content(item: LazyItemScope) {
        MyKVMemberHeader(
            text = text,
            index = index,
        )
    }
}
