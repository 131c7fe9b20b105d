/*
 * Shows a product's medical warning in a modal bottom sheet that a transparent Scaffold hosts,
 * with a bold title, the product's optional warning text in red, a tip line and two equal-width
 * buttons. Both buttons follow one pattern: they start a coroutine that animates the sheet away,
 * attach onDismiss to that job's completion, then call their own callback at once. So onGoToDetail
 * or onAddToCart runs before onDismiss. Dragging or tapping outside the sheet reaches the caller
 * only through onDismissRequest.
 */
package app.compose.singletons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.text.HtmlCompat
import com.gartetra.asw.consumer2.network.model.product.Product
import kotlinx.coroutines.launch
import ui.theme.IconSets

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductListMedicalWarningBottomSheet(
    product: Product, onGoToDetail: () -> Unit, onAddToCart: () -> Unit, onDismiss: () -> Unit
) {
    // skipPartiallyExpanded = true means the sheet has no half-height state, so it opens fully
    // expanded and hide() goes straight to hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The scope is tied to this composition, so a hide() still running when the composable leaves
    // is cancelled rather than leaked.
    val coroutine = rememberCoroutineScope()

    // The Scaffold draws nothing itself. Its content padding is passed to the sheet's modifier so
    // the sheet is laid out inside that padding.
    Scaffold(containerColor = Color.Transparent, content = { paddingValue ->
        ModalBottomSheet(onDismissRequest = onDismiss, modifier = Modifier.padding(paddingValue), sheetState = sheetState, containerColor = Color.White, content = {
                Column(modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)) {
                        // The title is centred across the full width, inside the column's own 16dp
                        // horizontal padding plus its own 16dp on each side.
                        Text(text = stringResource(R.string.bottom_sheet_title), modifier = Modifier
                                .padding(start = 16.dp, end = 16.dp)
                                .fillMaxWidth(), color = Color.Black, fontSize = 17.sp, fontWeight = FontWeight.Bold, fontFamily = IconSets.primaryIcons, textAlign = TextAlign.Center)

                        // When pharmacyOtcWarning is null, nothing is drawn here, and the tip's
                        // 32dp top padding alone separates it from the title.
                        product.pharmacyOtcWarning?.let {
                            // The warning is parsed as HTML and then flattened with toString(),
                            // which keeps only the characters and drops the spans. For example,
                            // "<b>Do not</b> exceed" shows as "Do not exceed" in plain red text.
                            val text = HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()
                            Text(text = text, modifier = Modifier.padding(top = 32.dp), color = colorResource(R.color.red2), fontSize = 15.sp, fontFamily = IconSets.primaryIcons)
                        }
                        Text(
                            text = stringResource(R.string.bottom_sheet_tip),
                            modifier = Modifier.padding(top = 32.dp),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = IconSets.primaryIcons
                        )

                        // Each button has weight(1f), so the two split the row's width evenly
                        // after the 8dp gap between them.
                        Row(modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically
                        ) {
                            // launch returns without waiting for the animation, so onGoToDetail
                            // fires first. invokeOnCompletion also runs if the hide job is
                            // cancelled, so onDismiss still follows in that case.
                            Button(
                                onClick = {
                                    coroutine.launch { sheetState.hide() }.invokeOnCompletion { onDismiss() }
                                    onGoToDetail()
                                },
                                modifier = Modifier
                                    .weight(1f)
                                    .defaultMinSize(minHeight = 50.dp)
                                    .border(BorderStroke(2.dp, Color.Black), RoundedCornerShape(24.dp))
                                    .clip(RoundedCornerShape(24.dp)),
                                colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                                content = MedicalWarningSheetLambdas.buttonOneLambda
                            )

                            // This button mirrors the detail button. onAddToCart runs immediately,
                            // and onDismiss runs once the hide job finishes or is cancelled.
                            Button(
                                onClick = {
                                    coroutine.launch { sheetState.hide() }.invokeOnCompletion { onDismiss() }
                                    onAddToCart()
                                },
                                modifier = Modifier
                                    .weight(1f)
                                    .defaultMinSize(minHeight = 50.dp)
                                    .border(BorderStroke(2.dp, Color.Black), RoundedCornerShape(24.dp))
                                    .clip(RoundedCornerShape(24.dp)),
                                colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                                content = MedicalWarningSheetLambdas.buttonTwoLambda
                            )
                        }
                    }
                }
            )
        })
}
