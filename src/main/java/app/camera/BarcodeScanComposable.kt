/*
 * Lays out one scan section: a bold, centred title, then a 240dp rounded box with a white border
 * that holds a camera preview, then a smaller label under the box. ConstraintLayout links the
 * three children through shared references: the box sits 32dp below the title, and the label sits
 * 16dp below the box and takes its horizontal bounds from it. Scanned values leave this function
 * only through the onScan callback, which is handed to BarcodeAnalyzer inside the preview.
 */
package app.camera

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import nl.brisavio.customer.utils.BarcodeAnalyzer
import ui.theme.IconSets.primaryIcons as AppFontFamily

/**
 * Composable: [BarcodeScanField]
 *
 * Composable for barcode scanning.
 *
 * @param title The text shown above the scan area.
 * @param label The text shown below the scan area.
 * @param onScan Passed to the barcode analyzer of the camera preview.
 */
@Composable
fun BarcodeScanField(
    title: String,
    label: String,
    onScan: (String) -> Unit,
) {
    ConstraintLayout(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
    ) {
        // The label uses subtitleRef, and the box uses scanArea, which the label later links
        // against.
        val (titleRef, subtitleRef, scanArea) = createRefs()

        Text(
            text = title,
            modifier =
                Modifier.constrainAs(titleRef) {
                    // Linking both start and end to the parent centres the title across the full
                    // padded width.
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            style =
                TextStyle(
                    color = Color.White,
                    fontSize = 24.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 30.sp,
                ),
        )

        // The clip comes before the border, so the camera preview inside is cut to the same 10dp
        // corners that the border outlines.
        Box(
            modifier =
                Modifier
                    .height(240.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .border(2.dp, Color.White, RoundedCornerShape(10.dp))
                    .constrainAs(scanArea) {
                        top.linkTo(titleRef.bottom, 32.dp)
                        // With a fixed height of 240dp, the top link to the title and the bottom
                        // link to the parent keep the box between the two.
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // fillToConstraints stretches the width across the start and end links,
                        // which is the parent width minus the 16dp padding. Without it, the box
                        // would size to its content.
                        width = Dimension.fillToConstraints
                    },
        ) {
            // The analyzer is built here with the current onScan, so each scan result goes
            // straight to the caller.
            CameraPreviewComposable(analyzer = BarcodeAnalyzer(onScan))
        }

        Text(
            text = label,
            modifier =
                Modifier.constrainAs(subtitleRef) {
                    // Anchoring to scanArea instead of the parent keeps the label centred under
                    // the box, whatever size the title takes.
                    top.linkTo(scanArea.bottom, 16.dp)
                    start.linkTo(scanArea.start)
                    end.linkTo(scanArea.end)
                },
            style =
                TextStyle(
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = AppFontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                ),
        )
    }
}
