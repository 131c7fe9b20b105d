/*
 * Maps the app's many sheet parameters onto modalBottomSheet. Each pair of alternative parameters
 * is merged, the first of the pair winning, and the header and content are laid out in one column.
 * MessageBanner is a fixed-padding wrapper over ErrorToast.
 */
package app.ui.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The bottom sheet as most screens call it, drawn by [modalBottomSheet]. Nothing is shown while
 * isVisible is false. The header (close icon, back icon when onBack or onBackClick is given,
 * headerContent and the title) shows when showHeader is true; without the header the content gets
 * no close callback. A null shape gives square corners. content and sheetContent are the same
 * slot and get the sheet's modifier and its close callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalBottomSheet(
    modifier: Modifier = Modifier,
    isVisible: Boolean = true,
    sheetState: SheetState? = null,
    skipPartiallyExpanded: Boolean = true,
    title: String? = null,
    headerTitle: String? = null,
    headerTitleColor: Color? = null,
    headerIcon: Painter? = null,
    headerPainter: Painter? = null,
    headerIconTint: Color? = null,
    headerContent: (@Composable () -> Unit)? = null,
    showHeader: Boolean = true,
    containerColor: Color? = null,
    backgroundColor: Color? = null,
    shape: Shape? = RoundedCornerShape(10.dp),
    // The sheet takes its colour from containerColor only; kept for callers that pass it.
    tonalElevation: Dp = 0.dp,
    topPadding: Dp = 4.dp,
    contentPadding: Dp = 0.dp,
    onBack: (() -> Unit)? = null,
    onBackClick: (() -> Unit)? = null,
    onDismissRequest: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    sheetContent: (@Composable (Modifier, (() -> Unit)?) -> Unit)? = null,
    content: (@Composable (Modifier, (() -> Unit)?) -> Unit)? = null,
) {
    // Returning here also drops a remembered sheet state, so the sheet is built afresh each time
    // it becomes visible.
    if (!isVisible) return
    // When the caller passes a sheetState it wins, and skipPartiallyExpanded is then ignored.
    val state = sheetState ?: rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded)
    val closeIcon = headerIcon ?: headerPainter
    val sheetTitle = headerTitle ?: title
    // containerColor comes first, then backgroundColor, then the Material default. onBack wins
    // over onBackClick and is used only with the header. onDismissRequest wins over onDismiss, and
    // with neither a dismissal calls nothing. A null shape gives RectangleShape, a missing icon
    // gives R.drawable.transparent, and the close button follows showHeader.
    modalBottomSheet(
        modifier = modifier,
        sheetState = state,
        sheetBackgroundColor = containerColor ?: backgroundColor ?: BottomSheetDefaults.ContainerColor,
        iconTint = headerIconTint ?: ColorPalette.iconTint,
        showCloseButton = showHeader,
        topPadding = topPadding,
        onBack = if (showHeader) onBack ?: onBackClick else null,
        onDismiss = { (onDismissRequest ?: onDismiss)?.invoke() },
        sheetBackgroundShape = shape ?: RectangleShape,
        closeIconPainter = closeIcon ?: painterResource(id = R.drawable.transparent),
    ) { sheetModifier, dismiss ->
        val hide: (() -> Unit)? = if (dismiss != null) { { dismiss() } } else null
        // hide wraps the dismiss callback that modalBottomSheet passes and is null when it passes
        // none. content gets the sheet modifier with contentPadding added on both sides.
        Column(modifier = Modifier.fillMaxWidth()) {
            if (showHeader) {
                // headerContent is drawn above the title.
                headerContent?.invoke()
                // With neither headerTitle nor title, no title row is drawn.
                sheetTitle?.let {
                    // headerTitleColor overrides the theme's sheet title colour.
                    Text(
                        text = it,
                        modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 16.dp),
                        style = TextStyle(
                            color = headerTitleColor ?: ColorPalette.sheetTitleColor(),
                            fontSize = 21.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = IconSets.defaultIcons,
                            lineHeight = 24.sp,
                        ),
                    )
                }
            }
            (content ?: sheetContent)?.invoke(sheetModifier.padding(horizontal = contentPadding), hide)
        }
    }
}

/**
 * A dismissable message at the top of a sheet, shown while visible and message is non-null; it
 * closes itself after a few seconds or when tapped.
 */
@Composable
fun MessageBanner(
    modifier: Modifier = Modifier,
    message: String?,
    visible: Boolean,
    onClose: () -> Unit,
) {
    // Passes message and visible through unchanged, fixes the top padding at 16 dp and hands
    // onClose to ErrorToast as its onDismiss.
    ErrorToast(
        modifier = modifier,
        text = message,
        visible = visible,
        topPadding = 16.dp,
        onDismiss = onClose,
    )
}
