/*
 * Supplies one shared composable lambda that renders the order-details heading: a full-width white
 * strip with the localized title aligned to its start edge. Because it is a val inside an object,
 * every call site reuses the same lambda instance.
 */
package app.ui.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.ColorPalette
import ui.theme.IconSets

/**Composable lambdas used by the order details composables. */
object OrderDetailsSingletons {
    /**
     * The Box fills the width so the white background spans the whole row, while CenterStart keeps
     * the title vertically centered at the leading edge.
     */
    val lambda: @Composable () -> Unit = {
        Box(modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
            contentAlignment = Alignment.CenterStart){
            // The 16 dp padding on every side sits inside the white background, and 24 sp at
            // weight 700 makes this the largest, boldest text among these order screens.
            Text(
                text = stringResource(R.string.order_details),
                modifier = Modifier.padding(16.dp),
            style = TextStyle(
                color = ColorPalette.textColor(),
                fontSize = 24.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.secondaryIcons,
                lineHeight = 30.sp
            ))
        }
    }
}
