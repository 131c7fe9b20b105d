/*
 * Provides shared Material 3 building blocks: a modal bottom sheet whose close paths all end in
 * the caller's dismiss callback, three option lists built from GroupOption rows, and a bordered
 * text button. The lists draw each option's label with optionStyle and never keep a selection
 * themselves. They report the tapped option's item and rely on the caller to pass the new
 * selection back in.
 */
package app.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.delivery.GroupOption
import kotlinx.coroutines.launch
import nl.brisavio.customer.R
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Held in one top-level value so every sheet gets the same handle lambda instead of a new one per
 * composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
private val sheetDragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }

/**
 * A modal bottom sheet. Its top row has a back arrow (when [onBack] is given) and [icon] (which
 * hides the sheet). [content] gets the modifier for its body and the call that hides the sheet
 * (animated, then [onDismissRequest]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun KVBottomSheet(
    icon: Painter? = null,
    containerColor: Color = BottomSheetDefaults.ContainerColor,
    skipPartiallyExpanded: Boolean = true,
    sheetState: SheetState? = null,
    cornerRadius: Dp = 16.dp,
    bottomPadding: Dp = 0.dp,
    showDragHandle: Boolean = true,
    onBack: (() -> Unit)? = null,
    onDismissRequest: () -> Unit,
    content: @Composable (modifier: Modifier, hideSheet: (() -> Unit)?) -> Unit,
) {
    // Remembered on every composition, even when a state is passed in, so the remembered slots
    // stay the same whichever state the caller supplies.
    val ownState = rememberModalBottomSheetState(skipPartiallyExpanded = skipPartiallyExpanded)
    // A caller-supplied state takes precedence, which lets the caller expand or hide the sheet
    // from outside.
    val sheetState = sheetState ?: ownState
    val scope = rememberCoroutineScope()
    // Hides with the animation first and calls onDismissRequest only when that coroutine
    // completes, also if it is cancelled, so the caller removes the sheet after it has slid away.
    val hideSheet: () -> Unit = {
        scope.launch { sheetState.hide() }.invokeOnCompletion { onDismissRequest() }
    }
    // Dismissals the sheet handles itself, such as a swipe down or a scrim tap, call
    // onDismissRequest directly without going through hideSheet.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius),
        containerColor = containerColor,
        dragHandle = if (showDragHandle) sheetDragHandle else null,
    ) {
        // The header row is drawn only when there is something to put in it, so a sheet with
        // neither a back button nor an icon starts directly with its content.
        if (onBack != null || icon != null) {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                if (onBack != null) {
                    IconButton(onClick = onBack) { Icon(painterResource(R.drawable.ic_arrow_back), null) }
                }
                // The weighted spacer pushes the icon to the right edge even when there is no back
                // button.
                Spacer(Modifier.weight(1f))
                if (icon != null) {
                    IconButton(onClick = hideSheet) { Icon(icon, null) }
                }
            }
        }
        // Only the bottom padding is passed as a modifier, so content must apply it itself;
        // hideSheet is never null here despite the nullable parameter type.
        content(Modifier.padding(bottom = bottomPadding), hideSheet)
    }
}

/**
 * The option's own colour overrides the palette text colour; the size is fixed at 16 sp.
 */
private fun optionStyle(option: GroupOption<*>): TextStyle =
    TextStyle(color = option.color ?: ColorPalette.textColor, fontSize = 16.sp, fontFamily = IconSets.primaryIcons)

/** One choice among [options]: a radio button per option; tapping one reports its item. */
@Composable
fun <T> KVRadioGroup(
    modifier: Modifier = Modifier,
    options: List<GroupOption<T>>,
    onSelect: (T) -> Unit,
    selectedOption: GroupOption<T>?,
    enabled: Boolean = true,
    selectable: Boolean = true,
    colors: RadioButtonColors = RadioButtonDefaults.colors(),
    minItemHeight: Dp = 40.dp,
    itemSpacing: Dp = 16.dp,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(itemSpacing)) {
        options.forEach { option ->
            val onClick = { if (enabled && selectable) onSelect(option.item) }
            Row(
                modifier = Modifier.fillMaxWidth().heightIn(min = minItemHeight).clickable(enabled = enabled, onClick = onClick),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Selection is decided by equals on GroupOption, so the caller must pass an option
                // equal to one in options for a button to show as selected.
                RadioButton(selected = option == selectedOption, onClick = onClick, enabled = enabled, colors = colors)
                Text(option.label, style = optionStyle(option))
            }
        }
    }
}

/** Several choices among [options]: a checkbox per option, drawn by [content]; a tap reports its item. */
@Composable
fun <T> KVCheckboxGroup(
    modifier: Modifier = Modifier,
    options: List<GroupOption<T>>,
    onSelect: (T) -> Unit,
    selectedOptions: List<GroupOption<T>>,
    enabled: Boolean = true,
    itemSpacing: Dp = 16.dp,
    minItemHeight: Dp = 40.dp,
    content: @Composable (GroupOption<T>) -> Unit = { Text(it.label, style = optionStyle(it)) },
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(itemSpacing)) {
        options.forEach { option ->
            val onClick = { if (enabled) onSelect(option.item) }
            Row(
                modifier = Modifier.fillMaxWidth().heightIn(min = minItemHeight).clickable(enabled = enabled, onClick = onClick),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The checked state is a linear equals lookup in selectedOptions for each row.
                // onSelect only reports the item, so adding it to or removing it from the
                // selection is up to the caller.
                KVCheckbox(checked = option in selectedOptions, size = 24.dp, onClick = onClick)
                content(option)
            }
        }
    }
}

/** A flat button of [backgroundColor] with a [borderColor] outline around [content]. */
@Composable
fun kvTextButton(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Transparent,
    borderColor: Color = Color.Transparent,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // The border is always 1 dp wide; with both colours left at their transparent defaults,
    // neither the outline nor the fill is visible.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = backgroundColor),
        border = BorderStroke(1.dp, borderColor),
        content = content,
    )
}

/**
 * One choice among [options] as full-width rows (radio button, then label) of [itemHeight], with
 * dividers between them when [showDividers]; tapping a row reports its item to [onSelected].
 */
@Composable
fun <T> OptionRadioGroup(
    modifier: Modifier = Modifier,
    options: List<GroupOption<T>>,
    selectedOption: GroupOption<T>?,
    enabled: Boolean = true,
    showDividers: Boolean = false,
    itemHeight: Dp = 40.dp,
    horizontalPadding: Dp = 0.dp,
    colors: RadioButtonColors = RadioButtonDefaults.colors(),
    onSelected: (T) -> Unit,
) {
    Column(modifier = modifier) {
        options.forEachIndexed { index, option ->
            val onClick = { if (enabled) onSelected(option.item) }
            // clickable comes before padding, so the tap area spans the full row width including
            // horizontalPadding.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = itemHeight)
                    .clickable(enabled = enabled, onClick = onClick)
                    .padding(horizontal = horizontalPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = option == selectedOption, onClick = onClick, enabled = enabled, colors = colors)
                Text(option.label, style = optionStyle(option))
            }
            // Dividers go only between rows: with three options, one appears after the first and
            // one after the second, but none after the last.
            if (showDividers && index < options.lastIndex) {
                HorizontalDivider(modifier = Modifier.padding(horizontal = horizontalPadding))
            }
        }
    }
}
