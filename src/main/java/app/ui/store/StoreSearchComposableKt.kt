/*
 * Renders a single-line store search field in a row with an animated side label, and reports user
 * actions through callbacks instead of holding any text state. The caller owns textFieldValue and
 * the two visibility flags, so each keystroke goes out through onTextChange and only appears once
 * the caller passes the new value back. Focus is read from an interaction source shared with the
 * text field, and that one focus flag drives both the back-press handler and the analytics event.
 * The flags choose between the clear and location icons and decide whether the label beside the
 * field is shown.
 */
package app.ui.store

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.analytics.FirebaseTracker
import app.analytics.events.StoreSearchFocusedEvent
import ui.theme.IconSets as AppFonts
import ui.theme.ColorPalette

/**
 * Rounded search field for stores. The trailing icon either clears the query or asks for the
 * user's position; a text button that closes the keyboard slides in beside the field.
 */
@Composable
fun StoreSearchComposable(
    modifier: Modifier = Modifier,
    textFieldValue: TextFieldValue,
    placeHolder: String,
    showClearButton: Boolean = false,
    showKeyboardClose: Boolean = false,
    focusManager: FocusManager,
    onTextChange: (TextFieldValue) -> Unit,
    onClearSearch: () -> Unit,
    onRetrieveUserPosition: () -> Unit,
    onKeyboardClose: () -> Unit,
    onSearch: (String) -> Unit,
) {
    // Remembered so the same source survives recomposition; a fresh one would be handed to the
    // field anew and the focus reading below would restart from unfocused.
    val interactionSource = remember { MutableInteractionSource() }
    // Becomes true when the field emits a focus interaction through the shared source, and false
    // once it loses focus.
    val shouldFocusState = interactionSource.collectIsFocusedAsState()
    val shouldFocus by shouldFocusState

    // A back press first takes the focus away from the focused search field.
    BackHandler(enabled = shouldFocus) {
        // The handler is enabled only while the field is focused, so other back presses pass
        // through to the screen.
        if (shouldFocus) {
            // Passing true forces focus to be cleared even if the focused node would otherwise
            // keep it.
            focusManager.clearFocus(true)
        }
    }

    // Keyed on the focus flag, the effect restarts on every change: gaining focus runs it with
    // true and logs one event, while losing focus runs it with false and logs nothing, so each
    // focus gain logs exactly once.
    LaunchedEffect(shouldFocus) {
        if (shouldFocus) {
            FirebaseTracker.logEvent(StoreSearchFocusedEvent())
        }
    }

    // animateContentSize lets the weighted field widen and narrow smoothly as the side label
    // enters and leaves.
    Row(
        modifier = modifier.animateContentSize(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the field all the row width the label does not take.
        OutlinedTextField(
            value = textFieldValue,
            onValueChange = { onTextChange(it) },
            modifier = Modifier.weight(1f).animateContentSize(),
            placeholder = {
                Text(
                    text = placeHolder,
                    style =
                        TextStyle(
                            color = ColorPalette.textSecondary(),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = AppFonts.fontFamily,
                            lineHeight = 20.sp,
                        ),
                )
            },
            leadingIcon = { Icon(imageVector = Icons.Default.Search, contentDescription = null) },
            trailingIcon = {
                if (showClearButton) {
                    // showClearButton alone picks the icon in this slot: true shows clear, false
                    // shows the location button.
                    IconButton(onClick = { onClearSearch() }) {
                        Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                    }
                } else {
                    IconButton(onClick = { onRetrieveUserPosition() }) {
                        Icon(imageVector = Icons.Default.LocationOn, contentDescription = null)
                    }
                }
            },
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
            keyboardActions =
                KeyboardActions(
                    onSearch = {
                        if (textFieldValue.text.isNotEmpty()) {
                            // An empty query does nothing and the field stays focused; for the
                            // text "abc", onSearch receives "abc" and focus is then cleared
                            // without forcing.
                            onSearch(textFieldValue.text)
                            focusManager.clearFocus()
                        }
                    }),
            maxLines = 1,
            interactionSource = interactionSource,
            shape = RoundedCornerShape(360.dp),
            colors =
                OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = ColorPalette.outline(),
                    unfocusedBorderColor = ColorPalette.outline(),
                ),
        )

        // The label shows while either flag is true; the offset lambdas use the label's full
        // width, so it slides in from and out to the right edge while its width grows from or
        // shrinks toward the end.
        AnimatedVisibility(
            visible = showClearButton || showKeyboardClose,
            enter =
                slideInHorizontally(initialOffsetX = { it }) +
                    expandHorizontally(expandFrom = Alignment.End),
            exit =
                slideOutHorizontally(targetOffsetX = { it }) +
                    shrinkHorizontally(shrinkTowards = Alignment.End)) {
                // Tapping calls only onKeyboardClose; clearing focus or text is left to that
                // callback.
                Text(
                    text = stringResource(R.string.keyboard_close_button_title),
                    modifier = Modifier.clickable { onKeyboardClose() }.padding(start = 8.dp),
                    textAlign = TextAlign.Center,
                    style =
                        TextStyle(
                            color = ColorPalette.textPrimary(),
                            fontSize = 13.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = AppFonts.fontFamily,
                            lineHeight = 16.sp,
                        ),
                )
            }
    }
}
