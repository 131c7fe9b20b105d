/*
 * Draws one fixed string, set at construction, as a body-text paragraph with 16dp of top padding
 * in a lazy list item.
 */
package app.ui.productdetail

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

internal class ProductDetailTextItem(private val text: String) {

    /**
     * scope is not used; the look of the item comes only from the modifier and the text style
     * given below.
     */
    @Composable
    fun renderText(scope: LazyItemScope) {
        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = text,
            fontFamily = IconSets.defaultIcons,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 20.sp,
            color = ColorPalette.textColor
        )
    }
}
