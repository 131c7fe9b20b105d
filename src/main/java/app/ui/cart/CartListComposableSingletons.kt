/*
 * Holds reusable composable lambdas whose receiver is LazyItemScope, so they can be used directly
 * as item content inside a lazy list. Because they are vals of an object, each lambda instance is
 * created once, when the object is first used, and every caller shares it. The two section titles
 * use the same text style and differ only in their string resource and in the extra top padding on
 * the second.
 */
package app.ui.cart

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.IconSets.primaryIcons as appFontFamily

internal object CartListComposableSingletons {
    /**
     * Gives a fixed 16 dp vertical gap. The LazyItemScope receiver means it can only be invoked
     * from inside a lazy list's item scope.
     */
    val smallSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
    }

    // Section title using a raw string resource id
    val sectionTitle: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(2131952209),
            modifier = Modifier.padding(start = 16.dp),
            style = TextStyle(
                color = Color(0xFF000000),
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = appFontFamily,
                lineHeight = 24.sp
            )
        )
    }

    // Section title using a raw string resource id, with extra top padding
    val sectionTitleWithTopPadding: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = stringResource(2131952207),
            modifier = Modifier.padding(start = 16.dp, top = 16.dp),
            style = TextStyle(
                color = Color(0xFF000000),
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = appFontFamily,
                lineHeight = 24.sp
            )
        )
    }

    /**
     * Gives a 64 dp vertical gap, four times the height of smallSpacer.
     */
    val largeSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(64.dp))
    }
}
