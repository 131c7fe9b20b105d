/*
 * Draws a points progress bar on a Canvas: a track, a fill up to the current position, a dot and
 * numeric label for each threshold, and a marker image at the fill's end. Progress is placed by
 * taking the highest threshold not above it and interpolating toward the next one, and each gap
 * gets equal width whatever its values. In edit-mode previews a slider can drive the progress.
 */
package app.account.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import ui.theme.IconSets.primaryIcons as BrandFontFamily

/**
 * secondaryColor marks the track and unreached thresholds, and primaryColor marks the fill and
 * reached ones.
 */
private val secondaryColor = Color(0xFFC3B0D4)
private val primaryColor = Color(0xFF755195)

/**
 * thresholds must be in ascending order, because a step is found by value but its neighbour and
 * dot position come from list order.
 */
@Composable
fun PointsProgressComposable(
    modifier: Modifier = Modifier,
    progress: Float = 0f,
    thresholds: List<EnrollmentStep> = listOf(EnrollmentStep(0f), EnrollmentStep(100f), EnrollmentStep(150f), EnrollmentStep(350f), EnrollmentStep(500f)),
    showLabels: Boolean = false
) {
    // Seeded from progress, and reseeded whenever progress changes. In between, only the preview
    // slider changes it.
    val progressState = remember(progress) { mutableFloatStateOf(progress) }
    val indicatorProgress = remember { mutableFloatStateOf(0f) }

    // The highest-valued step not above the progress, or null when the progress is below every
    // step.
    val maxThresholdIndex =
        thresholds.sortedByDescending { it.value }.firstOrNull { it.value <= progressState.floatValue }

    // indexOf(null) gives -1, which the when below maps to an empty bar.
    val currentThresholdIndex = thresholds.indexOf(maxThresholdIndex)
    val lastThresholdIndex = thresholds.size - 1

    // Определяем прогресс относительно текущего и следующего порового значений:
    indicatorProgress.floatValue =
        when (currentThresholdIndex) {
            lastThresholdIndex -> 1f
            -1 -> 0f
            else -> {
                // With the default steps and progress 250, the step is 150 (index 2) and the next
                // is 350, so (100/200)/4 + 2/4 = 0.625.
                val currentThreshold = maxThresholdIndex
                // The last index was handled above, so index + 1 is always in range here.
                val nextThreshold = thresholds.get(currentThresholdIndex + 1)

                ((progressState.floatValue - currentThreshold?.value!!.toFloat()) /
                        (nextThreshold.value.toFloat() - currentThreshold.value.toFloat())) /
                        (thresholds.size - 1) + currentThresholdIndex / (thresholds.size - 1.0f)
            }
        }

    Column(
        modifier = modifier,
    ) {
        val cornerPadding = 16.dp
        val cornerRadius = 6.dp
        val context = LocalContext.current
        // Marker drawn above the current end of the progress bar
        val indicatorImage = remember {
            // Remembered without a key, so it is loaded once, and a null result skips the marker.
            ContextCompat.getDrawable(context, 2131165410)?.toBitmap()?.asImageBitmap()
        }
        val textMeasurer = rememberTextMeasurer()
        val labelStyle = TextStyle(
            fontSize = 13.sp,
            fontWeight = FontWeight(700),
            fontFamily = BrandFontFamily,
            lineHeight = 16.sp
        )
        // Canvas height in px, derived from the measured label height
        val labelWidth = remember { mutableIntStateOf(0) }

        // Height starts at 0. The draw pass writes labelWidth, which this composition reads, so
        // the Canvas is recomposed at its real height.
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
                .height(pxToDp(labelWidth.intValue))
        ) {
            val width = size.width - cornerPadding.toPx() * 2
            val totalWidth = width
            // At density 1, a 392px canvas with five steps gives a partialWidth of 90 and dots at
            // x 16, 106, 196, 286 and 376.
            val partialWidth = totalWidth / (thresholds.size - 1.0f)
            // The fill runs from x 0 to cornerPadding plus this width, ending on the progress
            // point: 0.625 × 360 = 225, so it ends at 241px.
            val currentProgressWidth = totalWidth * indicatorProgress.floatValue

            // Solid secondaryColor across, fading to transparent over the last 16dp, since the
            // gradient clamps to its first color left of startX.
            drawRoundRect(
                brush = Brush.horizontalGradient(
                    listOf(secondaryColor, secondaryColor.copy(alpha = 0f)),
                    startX = size.width - 16.dp.toPx(),
                    endX = size.width
                ),
                size = Size(
                    width = size.width,
                    height = 4.dp.toPx()
                ),
                cornerRadius = CornerRadius(cornerRadius.toPx())
            )

            // Заливка доступного прогресса
            drawRoundRect(
                color = primaryColor,
                topLeft = Offset(0f, 0f),
                size = Size(
                    width = currentProgressWidth + cornerPadding.toPx(),
                    height = 4.dp.toPx()
                ),
                cornerRadius = CornerRadius(cornerRadius.toPx())
            )

            // Steps up to the current index use primaryColor, and at index -1 all of them use
            // secondaryColor.
            thresholds.forEachIndexed { index, step ->
                val color = if (index > currentThresholdIndex) secondaryColor else primaryColor
                val x = partialWidth * index

                drawCircle(
                    color = color,
                    radius = 4.dp.toPx(),
                    center = Offset(x + cornerPadding.toPx(), 2.dp.toPx())
                )

                // Нарисовать текст подписи (labels)
                val label = textMeasurer.measure(step.value.toInt().toString(), labelStyle)
                drawText(
                    label,
                    color = if (index > currentThresholdIndex) secondaryColor else primaryColor,
                    topLeft = Offset(
                        x + cornerPadding.toPx() - label.size.width / 2f,
                        16.dp.toPx()
                    )
                )
                // Rewritten for each label, so the last label's height sets the Canvas height.
                labelWidth.intValue = (20.dp.toPx() + label.size.height).toInt()
            }

            if (indicatorImage != null) {
                // Drawn 10dp left of the progress point and 7dp above the bar's top edge.
                drawImage(
                    indicatorImage,
                    topLeft = Offset(
                        cornerPadding.toPx() - 10.dp.toPx() + currentProgressWidth,
                        -7.dp.toPx()
                    )
                )
            }
        }

        val view = LocalView.current
        // isInEditMode is true only in layout previews, so the app itself never shows this block.
        if (view.isInEditMode && showLabels) { //for dev
            Spacer(Modifier.height(8.dp))
            Text(
                indicatorProgress.floatValue.toString(),
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            Spacer(Modifier.height(0.dp))
            // Dragging writes progressState and re-runs the threshold math, until a new progress
            // argument reseeds it.
            Slider(
                value = progressState.floatValue,
                onValueChange = { progressState.floatValue = it },
                modifier = Modifier.padding(horizontal = 16.dp),
                valueRange = 0f..thresholds.last().value
            )
        }
    }
}

/**
 * Reads LocalDensity, hence composable.
 */
@Composable
fun pxToDp(px: Int): Dp = with(LocalDensity.current) { px.toDp() }
