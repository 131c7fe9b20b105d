/*
 * Shows a full-width white modal bottom sheet with no drag handle, a centered title bar with a
 * close button, and the caller's content below it. The caller owns visibility through isVisible
 * and must set it false in onClose, since the sheet is composed only while the flag is true. A
 * dismiss request (scrim tap, back, swipe down) calls onClose directly, while the close button
 * first animates the sheet hidden and then calls onClose.
 */
package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppBottomSheet(
    title: String?,
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(),
    isVisible: Boolean = false,
    onClose: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The scope is needed because hide() suspends and onClick does not; work launched here is
    // cancelled when this composable leaves composition.
    val scope = rememberCoroutineScope()

    // When false, nothing is composed, so flipping it off without hiding first removes the sheet
    // with no exit animation.
    if (isVisible) {
        ModalBottomSheet(
            onDismissRequest = { onClose() },
            modifier = modifier.fillMaxWidth(),
            sheetState = sheetState,
            containerColor = Color.White,
            tonalElevation = 0.dp,
            dragHandle = null,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                CenterAlignedTopAppBar(
                    title = {
                        if (title != null) {
                            // A null title leaves the bar empty but it still takes its usual
                            // height.
                            Text(
                                text = title,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 0.5.em,
                            )
                        }
                    },
                    navigationIcon = {},
                    actions = {
                        // Animates the sheet away before reporting the close.
                        IconButton(
                            onClick = {
                                scope.launch {
                                    sheetState.hide()
                                    // Runs only after hide() returns, so the caller clears
                                    // isVisible once the sheet is already off screen.
                                    onClose.invoke()
                                }
                            },
                        ) {
                            Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent),
                )

                // Content sits below the bar inside the centered column.
                content.invoke()
            }
        }
    }
}
