/*
 * Draws an earned-points summary: a brand logo at the top, then one row with a localized label at
 * the start and the caller's points text at the end. The points string goes straight to
 * cartDigitalPoints without any formatting here, so the caller must pass display-ready text.
 */
package app.ui.cart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Icon
import androidx.compose.material.Text
import app.ui.common.cartDigitalPoints
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The caller's modifier is applied only to the outer Box; the inner padding and widths are fixed
 * in this function.
 */
@Composable
fun EarnedPointsSummary(
    modifier: Modifier = Modifier,
    earnedPoints: String
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Padding is 16dp start, 24dp top, 16dp end and 16dp bottom. The Column fills the width so
        // the Row below can spread across it.
        Column(
            modifier = Modifier
                .padding(16.dp, 24.dp, 16.dp, 16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A Color.Unspecified tint keeps the drawable's own colors instead of recoloring it
            // with the content color.
            Icon(
                painter = painterResource(R.drawable.ic_logo),
                contentDescription = "Brand Logo",
                tint = Color.Unspecified
            )
            // SpaceBetween pushes the label to the start and the points to the end, and
            // CenterVertically lines them up when their heights differ.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.earned_points),
                    style = TextStyle(
                        color = ColorPalette.primaryText(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp
                    )
                )
                // Both flags are fixed values, so every summary renders the points in the same
                // mode whatever the caller passes.
                cartDigitalPoints(
                    text = earnedPoints,
                    isEarnedPointsScreen = true,
                    shouldShowDigitalBasePoints = false
                )
            }
        }
    }
}
