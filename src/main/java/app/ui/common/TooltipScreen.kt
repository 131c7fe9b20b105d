/*
 * Shows caller content in a box and, once that content passes a tooltip to the callback it
 * receives, opens a modal bottom sheet that draws the tooltip with KVTooltip. The current tooltip
 * and a visibility flag are kept in remembered state. Dismissing the sheet passes the tooltip to
 * onDismiss, then clears both values, which closes the sheet.
 */
package app.ui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import ui.theme.ColorPalette

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun showTooltip(
    modifier: Modifier = Modifier,
    onDismiss: (TooltipModel) -> Unit = { },
    content: @Composable BoxScope.(setCurrentTooltip: (TooltipModel) -> Unit) -> Unit
) {


    var currentTooltip by remember { mutableStateOf<TooltipModel?>(null) }
    var isVisible by remember { mutableStateOf(false) }


    Box(modifier = modifier) {

        // A later call replaces the tooltip shown in an open sheet.
        content { tooltip ->


            currentTooltip = tooltip
            // The sheet is drawn only while a tooltip is set and this flag is true.
            isVisible = true
        }


        currentTooltip?.let { tooltip ->
            if (isVisible) {
                // This state is remembered inside the condition, so each opening gets a new sheet
                // state.
                val sheetState = rememberModalBottomSheetState(
                    skipPartiallyExpanded = true,
                    // The sheet may only be fully open or hidden.
                    confirmValueChange = {
                        it != SheetValue.PartiallyExpanded
                    }
                )
                // The tooltip's close action calls hideSheet only when it is not null.
                ModalBottomSheet(
                    onDismissRequest = {
                        currentTooltip?.let { onDismiss(it) }
                        currentTooltip = null
                        isVisible = false
                    },
                    content = { sheetModifier, hideSheet ->
                        KVTooltip(tooltip, sheetModifier, { hideSheet?.invoke() })
                    },
                    backgroundColor = ColorPalette.sheetBackground(),
                    sheetState = sheetState
                )
            }
        }
    }
}
