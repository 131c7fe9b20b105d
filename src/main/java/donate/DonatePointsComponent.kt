/*
 * Shows a donation section in Compose: a row of pill-shaped point options, a donate button, a
 * divider and a list of text paragraphs. SelectPointsComponent holds the highlighted index and
 * sends each chosen item up through onSelect. DonatePointsComponent keeps the last reported item
 * and passes it to onDonate when the button is tapped. The selector reports the first option once
 * on entering composition, so the parent's state matches the initial highlight before any tap.
 */
package donate

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import app.R
import app.ui.common.kvButton as AppButton
import app.ui.common.KVTextHtml as AppText
import com.gartetra.aswgandalf.model.GandalfCMSParagraphComponent
import ui.theme.ColorPalette
import ui.theme.IconSets as FontFamilies

@Composable
fun DonatePointsComponent(
    modifier: Modifier = Modifier,
    selectablePoints: List<GandalfCMSParagraphComponent>,
    paragraphs: List<GandalfCMSParagraphComponent>,
    onDonate: (GandalfCMSParagraphComponent) -> Unit,
) {
    // Stores the reported item rather than an index, so onDonate receives the data object
    // directly; it stays null until the selector's first report.
    var selectedValue = remember { mutableStateOf<GandalfCMSParagraphComponent?>(null) }

    Column(
        modifier = modifier
    ) {
        // Selecting only records the item; no donation happens until the button is tapped.
        SelectPointsComponent(
            modifier = Modifier.fillMaxWidth(),
            selectablePoints = selectablePoints,
            onSelect = { selectedPoints ->
                selectedValue.value = selectedPoints
            }
        )

        // With an empty selectablePoints list nothing is ever reported, so selectedValue stays
        // null and a tap is ignored.
        AppButton(
            stringResource(R.string.donate_now),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 16.dp,
                    top = 16.dp,
                    end = 16.dp
                ),
            onClick = { selectedValue.value?.let(onDonate) },
            textStyle = TextStyle(
                color = Color.White,
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = FontFamilies.heading,
                lineHeight = 24.sp,
            ),
            contentPadding = 16.dp,
        )

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp)
        )

        // A null content renders as empty text rather than being skipped, so that block still
        // takes up its 16 dp padding.
        paragraphs.forEach {
            AppText(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 16.dp
                    )
                    .align(Alignment.Start),
                value = it.content ?: "",
            )
        }
    }
}

@Composable
fun SelectPointsComponent(
    modifier: Modifier = Modifier,
    selectablePoints: List<GandalfCMSParagraphComponent>,
    onSelect: (GandalfCMSParagraphComponent) -> Unit,
) {
    // Index 0 is highlighted from the start, which matches the item the effect below reports.
    var selectedItem by remember { mutableIntStateOf(0) }

    // Report the first option as the initial selection
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once per entry into composition, so a later change to
        // selectablePoints is not reported again.
        selectablePoints.firstOrNull()?.let(onSelect)
    }

    // The white background is drawn across the full width before the horizontal padding. The clip
    // and border are therefore inset 16 dp inside the white strip, and the 360 dp radius rounds
    // the ends into a pill.
    Row(
        modifier = modifier
            .background(Color.White)
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(360.dp))
            .border(BorderStroke(1.dp, ColorPalette.border), RoundedCornerShape(360.dp)),
    ) {
        for (index in selectablePoints.indices) {
            // Each option has its own animated colour, so on a change the old and new options fade
            // at the same time.
            val selectedColor by animateColorAsState(
                targetValue = if (selectedItem == index) ColorPalette.highlight else Color.White,
                label = "",
            )

            // Because clickable comes before padding, the 4 dp margin stays tappable. The
            // background comes after padding, so the highlight is inset 4 dp. weight(1f) gives
            // each option an equal share, for example a third each when there are three options.
            Box(
                modifier = Modifier
                    .clickable {
                        // Tapping the third of three options highlights index 2 and sends
                        // selectablePoints[2] up, where it becomes the parent's selectedValue.
                        selectedItem = index
                        onSelect(selectablePoints[index])
                    }
                    .align(Alignment.CenterVertically)
                    .weight(1f)
                    .padding(4.dp)
                    .background(selectedColor, RoundedCornerShape(360.dp))
                    .animateContentSize(tween(300))
                    .clip(RoundedCornerShape(360.dp)),
                contentAlignment = Alignment.Center
            ) {
                val textColor by animateColorAsState(
                    targetValue = if (selectedItem == index) Color.White else ColorPalette.text,
                    label = "",
                )

                // Labels are held to one line with an ellipsis because each option's width is
                // fixed by its equal weight.
                Text(
                    text = selectablePoints[index].plainText ?: "",
                    modifier = Modifier.padding(
                        vertical = 8.dp,
                        horizontal = 8.dp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamilies.body,
                        textAlign = TextAlign.Center,
                        lineHeight = 20.sp,
                    ),
                )
            }
        }
    }
}
