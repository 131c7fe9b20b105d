/*
 * Renders a full-width black banner with large white bold text and a small black triangle hanging
 * below its left edge. The triangle is placed in an 8dp strip the inner box leaves under its black
 * background.
 */
package checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ui.theme.IconSets
import androidx.compose.ui.graphics.Color

@Composable
fun CheckoutBanner(
    modifier: Modifier = Modifier,
    text: String,
) {
    Box(modifier = modifier.fillMaxWidth()) {
        // The 8dp bottom padding comes before background in the chain, so the black fill stops 8dp
        // above the outer box's bottom. That strip is where the triangle sits.
        Box(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth()
                .background(Color.Black),
            contentAlignment = Alignment.Center
        ) {
            // The Text fills the width, so the box's centre alignment has no horizontal effect.
            // TextAlign.Start keeps the words flush left.
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                style = TextStyle(
                    fontSize = 24.sp,
                    fontFamily = IconSets.primaryIcons,
                    fontWeight = FontWeight(700),
                    color = Color.White,
                    lineHeight = 30.sp
                ),
                textAlign = TextAlign.Start,
            )
        }

        // BottomStart alignment with 16dp start padding puts the black triangle in the 8dp strip
        // under the banner. It looks like a pointer joined to the black area.
        Icon(
            painter = painterResource(R.drawable.triangle_fill),
            contentDescription = "triangle icon",
            tint = Color.Black,
            modifier = Modifier
                .padding(start = 16.dp)
                .align(Alignment.BottomStart)
        )
    }
}
