/*
 * Shows a 48 dp loading indicator as a lazy list item, through
 * ProductDetailComposables.itemLambda.
 */
package app.ui.productdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.common.KVLoading
import androidx.compose.ui.unit.dp

internal object ItemLambda {

    @Composable
    fun Content(scope: LazyItemScope) {
        // fillParentMaxWidth is a LazyItemScope member, so the passed scope must be the receiver
        // here.
        with(scope) {
            KVLoading(modifier = Modifier.fillParentMaxWidth(), sizeDp = 48.dp)
        }
    }
}
