/*
 * Adapts the tooltip model to the parameter names various screens use, and wraps screen content so
 * that every tooltip it raises is both reported and shown. Both builder functions only rename
 * arguments before calling another TooltipModel overload. KVTooltipScreen gets a setter for the
 * current tooltip from showTooltip and passes its content a callback built on that setter.
 */
package app.ui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** The name most screens import for the tooltip model. */
typealias Tooltip = TooltipModel

/**
 * Builds a tooltip under the names some screens use: text for the body, iconRes or imageId for
 * the icon and alignment for the icon's alignment.
 */
fun TooltipModel(
    title: String? = null,
    text: String?,
    @DrawableRes iconRes: Int? = null,
    @DrawableRes imageId: Int? = null,
    iconSize: Dp? = null,
    buttonText: String? = null,
    alignment: Alignment.Horizontal = Alignment.CenterHorizontally,
): TooltipModel = TooltipModel(
    title = title,
    body = text,
    icon = iconRes ?: imageId,
    iconSize = iconSize,
    buttonText = buttonText,
    iconAlignment = alignment,
)

/** Builds a tooltip from a title, a description (the body) and an icon. */
fun TooltipModel(
    title: String? = null,
    description: String?,
    @DrawableRes icon: Int? = null,
): TooltipModel = TooltipModel(title = title, body = description, icon = icon)

/**
 * Screen content that can raise tooltips: content gets a callback that opens the tooltip sheet
 * (see showTooltip), and onTooltip is told of each tooltip shown, e.g. for tracking.
 */
@Composable
fun KVTooltipScreen(
    modifier: Modifier = Modifier,
    onTooltip: (TooltipModel) -> Unit = {},
    content: @Composable BoxScope.(onTooltip: (TooltipModel) -> Unit) -> Unit,
) {
    // showTooltip hands its content a setter, and the wrapper replaces it with a callback that
    // calls onTooltip first and then the setter. The listener therefore sees each tooltip before
    // it is set.
    showTooltip(modifier = modifier) { setCurrentTooltip ->
        content { tooltip ->
            onTooltip(tooltip)
            setCurrentTooltip(tooltip)
        }
    }
}
