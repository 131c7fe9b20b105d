/*
 * Wraps the Material 3 ModalBottomSheet with a header row (optional back icon, optional close
 * button), a message banner and caller-supplied content. The close button and the dismiss lambda
 * handed to content share one routine: it hides the sheet in a coroutine and calls onDismiss only
 * if the sheet ended up hidden, unless the caller supplies dismissAction to replace it.
 * showMessage is local state that a SideEffect turns on whenever a message is present and the
 * banner's callback turns off. Window insets and the content's bottom padding both depend on
 * useEdgeToEdgeInsets.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.compose.support.singleClickable
import ui.theme.ColorPalette.iconTint as IconTint
import app.utils.useEdgeToEdgeInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@ExperimentalMaterial3Api
@Composable
fun modalBottomSheet(
    modifier: Modifier = Modifier,
    sheetState: SheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true) {
        // Rejects every transition to PartiallyExpanded, so the sheet only moves between Expanded
        // and Hidden.
        it != SheetValue.PartiallyExpanded
    },
    closeIconPainter: Painter? = painterResource(id = R.drawable.transparent),
    backIconPainter: Painter = painterResource(id = R.drawable.rounded_close_24),
    sheetBackgroundColor: Color = BottomSheetDefaults.ContainerColor,
    dragHandle: (@Composable () -> Unit)? = { BottomSheetDefaults.DragHandle() },
    message: String? = null,
    iconTint: Color = IconTint,
    sheetSpacing: Dp = 16.dp,
    showCloseButton: Boolean = true,
    headerBackgroundColor: Color = Color.Transparent,
    topPadding: Dp = 4.dp,
    sheetFullHeight: Boolean = false,
    onBack: (() -> Unit)? = null,
    onDismiss: () -> Unit = {},
    sheetBackgroundShape: Shape = RoundedCornerShape(10.dp),
    dismissAction: (() -> Job)? = null,
    content: @Composable (modifier: Modifier, dismissModalBottomSheet: (() -> Job)?) -> Unit
){
    val scope : CoroutineScope = rememberCoroutineScope()
    var showMessage by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }
    // Show the message banner as soon as a message is given
    SideEffect {
        // SideEffect runs after every successful composition, so a banner closed by the user comes
        // back on the next recomposition while message is still non-null.
        if (message != null) showMessage = true
    }
    // invokeOnCompletion also fires when the hide is cancelled, for example by a drag; checking
    // isVisible skips onDismiss if the sheet did not actually close.
    val dismissModalBottomSheet: () -> Job = dismissAction ?: {
        scope.launch { sheetState.hide() }
            .apply {
                invokeOnCompletion {
                    if (!sheetState.isVisible) {
                        onDismiss()
                    }
                }
            }
    }
    // In edge-to-edge mode the sheet content is inset only by the navigation bars, not by
    // BottomSheetDefaults.windowInsets.
    val windowInsets = if (useEdgeToEdgeInsets()) {
        WindowInsets.navigationBars
    } else {
        BottomSheetDefaults.windowInsets
    }
    // Swipe-down or scrim taps go straight to onDismiss through onDismissRequest, bypassing
    // dismissModalBottomSheet and dismissAction.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = if (sheetFullHeight) modifier.fillMaxHeight(.95f) else modifier,
        sheetState = sheetState,
        shape = sheetBackgroundShape,
        containerColor = sheetBackgroundColor,
        dragHandle = dragHandle,
        contentWindowInsets = { windowInsets },
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
        ) {
            Row(
                modifier = Modifier
                    .background(headerBackgroundColor)
                    .padding(horizontal = 16.dp)
                    .padding(
                        top = topPadding,
                        bottom = sheetSpacing
                    ),
                horizontalArrangement = Arrangement.Start
            ) {
                // The back icon exists only when onBack is given, and its tap goes through
                // singleClickable rather than clickable.
                onBack?.let {
                    Icon(
                        painter = backIconPainter,
                        contentDescription = stringResource(id = R.string.modal_bottom_sheet_icon_desc),
                        modifier = Modifier
                            .size(24.dp)
                            .singleClickable(it),
                        tint = iconTint
                    )
                }

                // The weighted spacer pushes the close button to the end of the row even when
                // there is no back icon.
                Spacer(modifier = Modifier.weight(1f))

                if (showCloseButton && closeIconPainter != null) {
                    Box(
                        modifier = Modifier
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                dismissModalBottomSheet.invoke()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = closeIconPainter,
                            contentDescription = stringResource(id = R.string.modal_bottom_sheet_drag_handle_desc),
                            modifier = Modifier
                                .size(24.dp),
                            tint = iconTint
                        )
                    }
                }
            }

            MessageBanner(Modifier.fillMaxWidth(), message, showMessage) {
                showMessage = false
            }
        }

        content.invoke(
            if (useEdgeToEdgeInsets()) Modifier.padding(bottom = 72.dp) else Modifier.navigationBarsPadding(),
            if (showCloseButton) dismissModalBottomSheet else null
        )
    }
}
