/*
 * Draws a rounded single-line search field that reports typed text right away and submits it after
 * a debounce, with optional focus, clear and action controls. The text lives in a local state
 * seeded from query. A keyed effect reacts to each change by calling onQueryChange and restarting
 * a delayed onSubmit job kept in debounceJob. The IME search action cancels that job, submits at
 * once and drops focus, and losing focus reports the text to onFocusChange. Focus gains and
 * action-button clicks are logged to the tracker, and the trailing slot shows either a clear
 * button or an action button, never both.
 */
package app.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.FirebaseTracker
import events.SearchActionClickedEvent
import events.SearchFocusedEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette.borderColor as BorderColor
import ui.theme.ColorPalette.primary as CursorColor
import ui.theme.ColorPalette.neutralColor as SearchBarBackground
import ui.theme.ColorPalette.textColor as TextColor
import app.compose.support.keyboardAsState
import app.compose.support.onTap

@Composable
fun searchBar(
    modifier: Modifier = Modifier,
    query: String = "",
    enabled: Boolean,
    shouldFocus: Boolean = true,
    showActionButton: Boolean = true,
    delayDuration: Long = 1000L,
    content: String? = null,
    hideClearButton: Boolean = false,
    onClick: () -> Unit = NoOpAction,
    onActionClick: () -> Unit = NoOpCallback,
    onQueryChange: (String) -> Unit = IgnoreQueryChange,
    onSubmit: (String) -> Unit = IgnoreSubmit,
    onFocusChange: (String) -> Unit = IgnoreInput,
) {
    // Keyed on query, so a new value from the caller replaces the local text and discards edits,
    // while typed text otherwise survives recomposition; that replacement also changes the query
    // effect's key below, so it is reported and submitted again.
    val searchQuery = remember(query) { mutableStateOf(query) }
    val interactionSource = remember { MutableInteractionSource() }
    // Focus state comes from the interaction source passed to the TextField below, so it follows
    // that field's focus.
    val focusState = interactionSource.collectIsFocusedAsState()

    // Restarts on each focus flip but logs only when focus is gained, so every refocus produces
    // one event.
    LaunchedEffect(focusState.isFocused()) {
        if (focusState.isFocused()) {
            FirebaseTracker.logEvent(SearchFocusedEvent())
        }
    }

    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    val keyboardState = keyboardAsState()
    // Holds the pending delayed submit across recompositions; the query effect replaces it and the
    // IME search action cancels it.
    val debounceJob = remember { mutableStateOf<Job?>(null) }

    // Drop the focus once the keyboard has been hidden
    LaunchedEffect(keyboardState.value) {
        if (!keyboardState.value) {
            focusManager.clearFocus()
        }
    }

    // Keyed on Unit, so it runs once when the bar enters composition; turning enabled or
    // shouldFocus on later does not request focus.
    LaunchedEffect(Unit) {
        if (enabled && shouldFocus) {
            focusRequester.requestFocus()
        }
    }

    // Every change is reported at once and submitted after the debounce delay
    LaunchedEffect(getQuery(searchQuery)) {
        // Captured once, so the delayed submit sends the text that started this timer rather than
        // whatever is current when it fires.
        val currentQuery = getQuery(searchQuery)
        onQueryChange(currentQuery)
        debounceJob.getJob()?.cancel()
        debounceJob.setJob(
            launch {
                delay(delayDuration)
                onSubmit(currentQuery)
            }
        )
    }

    // Search input field
    TextField(
        value = getQuery(searchQuery),
        textStyle = TextStyle(
            fontSize = 16.sp,
            lineHeight = 20.sp,
            fontFamily = AppFontFamily,
            fontWeight = FontWeight(400),
            color = TextColor,
        ),
        colors = TextFieldDefaults.colors(
            unfocusedContainerColor = Color.Transparent,
            focusedContainerColor = Color.Transparent,
            errorContainerColor = Color.Transparent,
            disabledContainerColor = Color.Transparent,
            cursorColor = CursorColor,
            focusedIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        ),
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(100.dp))
            .background(SearchBarBackground)
            .border(1.dp, BorderColor, RoundedCornerShape(100.dp))
            // A disabled field still reacts to clicks
            .let { if (!enabled) it.onTap { onClick() } else it }
            .onFocusChanged {
                // Fires on any focus event where the field is not focused, including the
                // clearFocus calls from the keyboard effect and the search action, and passes the
                // current text.
                if (!it.isFocused) {
                    onFocusChange(getQuery(searchQuery))
                }
            }
            .focusRequester(focusRequester),
        enabled = enabled,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(
            onSearch = {
                debounceJob.getJob()?.cancel()
                onSubmit(getQuery(searchQuery))
                focusManager.clearFocus()
            }
        ),
        onValueChange = { setQuery(searchQuery, it) },
        placeholder = {
            Text(
                text = content ?: stringResource(2131953304),
                style = TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    fontFamily = AppFontFamily,
                    fontWeight = FontWeight(400),
                    color = TextColor,
                ),
            )
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
            )
        },
        trailingIcon = {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.padding(horizontal = 8.dp),
            ) {
                // Shows the clear button only when there is text and it is not hidden, otherwise
                // the action button if allowed; clearing sets the text to empty, which the query
                // effect reports and then submits as "" after the delay.
                if (getQuery(searchQuery).isNotEmpty() && !hideClearButton) {
                    IconButton(
                        onClick = { setQuery(searchQuery, "") },
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = null,
                        )
                    }
                } else if (showActionButton) {
                    // Runs the caller's callback before logging the click event.
                    IconButton(
                        onClick = {
                            onActionClick()
                            FirebaseTracker.logEvent(SearchActionClickedEvent())
                        },
                    ) {
                        Icon(
                            imageVector = Icons.Default.MoreVert,
                            contentDescription = null,
                        )
                    }
                }
            }
        },
        singleLine = true,
        interactionSource = interactionSource,
    )
}

/**
 * Reading value during composition and as an effect key subscribes the reader, so each edit
 * recomposes and restarts the query effect.
 */
private fun getQuery(states: MutableState<String>): String {
    return states.value
}

private fun setQuery(states: MutableState<String>, value: String) {
    states.value = value
}

private fun State<Boolean>.isVisible(): Boolean {
    return this.value
}

private fun State<Boolean>.isFocused(): Boolean {
    return this.value
}

private fun MutableState<Job?>.getJob(): Job? {
    return this.value
}

/**
 * Only swaps the reference; cancelling the previous job is left to the caller.
 */
private fun MutableState<Job?>.setJob(job: Job?) {
    this.value = job
}
