/*
 * Shows an informational modal bottom sheet whose title, body and button text are string resources
 * chosen by field name. TorteNiaInfoSheet sets three nullable resource-id states in a one-time
 * effect. It resolves them to strings inside the sheet content, falling back to empty text until
 * they are set, and passes them to TorteNiaInfoScreen. The click handler is remembered per
 * actionCallback and does nothing when that callback is null. Each composable keeps its own
 * remembered card-style flag, read through the two helpers at the end, which decides whether the
 * layout fills the full height and splits it by weights.
 */
package app.tortenia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.kvButton
import app.ui.common.ModalBottomSheet as modalBottomSheet
import nl.brisavio.customer.utils.StateViewModel
import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * The sheet state skips the partial stop and also passes NotPartiallyExpandedCheck, so any request
 * to settle at PartiallyExpanded is refused and the sheet moves only between hidden and fully
 * expanded. The effect below is keyed on Unit, so it runs once each time this composable enters
 * composition, and a later change of fieldName does not reload the texts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TorteNiaInfoSheet(
    fieldName: String,
    onDismiss: () -> Unit
) {
    // Create modal bottom sheet state
    val bottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
        confirmValueChange = NotPartiallyExpandedCheck
    )

    // State for dynamic content
    val sheetTitle = remember { mutableStateOf<Int?>(null) }
    // Holds a string resource id that stays null until the effect runs, so the first frame
    // resolves it to an empty string.
    val sheetText = remember { mutableStateOf<Int?>(null) }
    val sheetButtonText = remember { mutableStateOf<Int?>(null) }
    // Captured from StateViewModel.defaultFillWidth() at first composition and only read
    // afterwards, so the sheet keeps that layout while it stays composed.
    val isCardSheet = remember { mutableStateOf(StateViewModel.defaultFillWidth()) }

    // Load dynamic content based on field name
    LaunchedEffect(Unit) {
        // Only the exact value "firstName" selects the first-name list, and any other name,
        // including an empty one, falls to the birth-date branch.
        if (fieldName == "firstName") {
            sheetTitle.value = R.string.campaign_description_first_name
            sheetText.value = R.string.campaign_description_list_first_name
            sheetButtonText.value = R.string.campaign_sheet_button_title
        } else {
            // Title and button use the same resources in both branches; only the body text
            // differs.
            sheetTitle.value = R.string.campaign_description_first_name
            sheetText.value = R.string.campaign_description_list_birth_date
            sheetButtonText.value = R.string.campaign_sheet_button_title
        }
    }

    // Create drag handle for modal bottom sheet
    val dragHandle = painterResource(R.drawable.ic_drag_handle)

    // Modal bottom sheet composable
    modalBottomSheet(
        modifier = Modifier.fillMaxWidth(),
        sheetState = bottomSheetState,
        showHeader = true,
        onDismissRequest = onDismiss,
        sheetContent = { sheetModifier, actionCallback ->
            // Apply modifiers based on sheet type
            val finalModifier = if (getFlagValue(isCardSheet)) {
                // fillMaxSize makes the column take the full available height, which the weighted
                // children in TorteNiaInfoScreen then divide.
                sheetModifier
                    .padding(start = 16.dp, end = 16.dp)
                    .fillMaxSize()
            } else {
                // Without the card flag only the 16dp side padding is added, and the content keeps
                // its measured height.
                sheetModifier.padding(start = 16.dp, end = 16.dp)
            }

            // Get string resources
            val title = sheetTitle.value?.let { stringResource(it) } ?: ""
            val text = sheetText.value?.let { stringResource(it) } ?: ""
            val buttonText = sheetButtonText.value?.let { stringResource(it) } ?: ""

            TorteNiaInfoScreen(
                modifier = finalModifier,
                title = title,
                subtitle = text,
                buttonText = buttonText,
                onClick = remember(actionCallback) {
                    { actionCallback?.let { it() } }
                }
            )
        }
    )
}


/**
 * Callers passing null skip the subtitle or button, but TorteNiaInfoSheet always passes strings,
 * empty at worst, so an empty subtitle still renders a Text with its 16dp bottom padding. Its
 * isCardSheet is remembered separately from the sheet's, also taken from defaultFillWidth() at
 * first composition.
 */
@Composable
private fun TorteNiaInfoScreen(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String?,
    buttonText: String?,
    onClick: () -> Unit
) {
    // State to track if this is a card-style sheet
    val isCardSheet = remember { mutableStateOf(StateViewModel.defaultFillWidth()) }

    // Main container column
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Content column with conditional weight modifier
        Column(
            modifier = if (getFlag(isCardSheet)) {
                // As the only weighted child of the outer column it fills that column, and the
                // 1.2f value would only matter against other weighted siblings, of which there are
                // none.
                Modifier
                    .fillMaxWidth()
                    .weight(1.2f)
            } else {
                // Without the flag the content column wraps the height of its children.
                Modifier.fillMaxWidth()
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Title text
            Text(
                text = title,
                style = TextStyle(
                    color = ColorPalette.textColor(),
                    fontSize = 21.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 24.sp
                )
            )

            // Subtitle text (if provided)
            subtitle?.let { text ->
                Text(
                    text = text,
                    modifier = Modifier.padding(bottom = 16.dp),
                    style = TextStyle(
                        color = ColorPalette.textColor(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp
                    )
                )
            }

            // Button (if provided)
            buttonText?.let { text ->
                kvButton(
                    text = text,
                    textStyle = TextStyle(
                        color = ColorPalette.textColor(),
                        fontSize = 21.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    backgroundColor = Color.White,
                    borderColor = ColorPalette.textColor(),
                    borderWidth = 1.dp,
                    onClick = remember(onClick) { { onClick() } }
                )
            }

            // Spacer for card-style sheets
            if (getFlag(isCardSheet)) {
                // As the only weighted child inside the content column, it absorbs the height left
                // below the button and keeps the texts and button at the top.
                Spacer(
                    modifier = Modifier.weight(0.8f)
                )
            }
        }
    }
}

// Helper functions for flag operations
private fun getFlag(flag: MutableState<Boolean>): Boolean = flag.value
/**
 * Both helpers read the same state value, and reading it during composition subscribes the caller
 * to later changes of that state.
 */
private fun getFlagValue(flag: MutableState<Boolean>): Boolean = flag.value
