/*
 * Holds composable lambdas for the delivery slot UI as single shared instances, so they are not
 * recreated on each composition. Two are lazy-list items that each add a fixed 8 dp spacer, and
 * one is the content of an animated visibility block that shows a caption on a full-width black
 * bar.
 */
package checkout

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.IconSets

object DeliverySlotComposableSingletons {
    /**
     * Declared as var, so any caller may replace the lambda at runtime.
     */
    var item1Lambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(8.dp))
    }
    /**
     * Same content as item1Lambda, but a separate instance.
     */
    var item2Lambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(8.dp))
    }
    /**
     * Only the bottom corners get an 8 dp radius, and the box fills the available width with the
     * caption centred.
     */
    var visibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            Modifier
                .fillMaxWidth()
                .background(
                    Color.Black,
                    RoundedCornerShape(
                        bottomEnd = 8.dp,
                        bottomStart = 8.dp
                    )
                ), Alignment.Center
        ) {
            // The caption comes from a string resource referenced by its raw integer id and is
            // drawn white at 13 sp with a 16 sp line height and weight 700, using
            // IconSets.iconFontFamily().
            Text(
                stringResource(2131952200),
                Modifier.padding(4.dp),
                style = TextStyle(
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.iconFontFamily(),
                    lineHeight = 16.sp
                )
            )
        }
    }
}
