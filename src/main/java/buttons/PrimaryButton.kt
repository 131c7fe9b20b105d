package buttons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.common.KVButton

/** The screen's main action: a [KVButton] of the given height. */
@Composable
fun PrimaryButton(
    text: String,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    height: Dp = 48.dp,
    onClick: () -> Unit,
) = KVButton(text = text, textStyle = textStyle, modifier = modifier, minHeight = height, onClick = onClick)
