/*
 * Builds pill-shaped buttons from Material3 Button in three layers: KVButtonContainer owns the
 * button surface, colours, press-driven border and padding, and KVButton fills it with a row of
 * start icon, single-line text, icon after the text, end icon and optional extra content.
 * KVButtonResizeableText and kvButton are adapters that rename or merge caller parameters before
 * calling KVButton. kvButton also resolves fallback chains for style, colours, icons and sizes,
 * and can supply a ripple colour to everything it draws. Height drives the derived padding and
 * corner radius at every level unless these are passed explicitly.
 */
package app.ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.compose.support.AutoSizeText
import androidx.compose.ui.platform.LocalDensity
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Lays out content in a fixed order: start icon, text, middleIcon right after the text, endIcon,
 * then extraContent, all inside KVButtonContainer. With the default minHeight of 48dp,
 * horizontalPadding is 24dp and cornerRadius is 96dp, both recomputed from any minHeight passed
 * in. A null arrangement falls back to spacedBy 8dp centred, the same as the container's default.
 * Icon tints fall back to textStyle.color, so icons match the text unless tinted.
 */
@Composable
fun KVButton(
    text: String,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    containerColor: Color = ColorPalette.primary(),
    disabledContainerColor: Color = ColorPalette.secondary(),
    defaultBorderColor: Color = Color.Transparent,
    borderWidth: Dp = 2.dp,
    borderColor: Color? = null,
    enabled: Boolean = true,
    middleIcon: Painter? = null,
    middleIconTint: Color? = null,
    middleIconSize: Dp? = null,
    endIcon: Painter? = null,
    endIconTint: Color? = null,
    endIconSize: Dp? = null,
    startIcon: Painter? = null,
    startIconTint: Color? = null,
    startIconSize: Dp? = null,
    textWeighted: Boolean = false,
    minHeight: Dp = 48.dp,
    horizontalPadding: Dp = minHeight / 2,
    cornerRadius: Dp = minHeight * 2,
    arrangement: Arrangement.Horizontal? = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
    textAlign: TextAlign = TextAlign.Center,
    // Not used by the layout.
    flag: Boolean = false,
    autoSize: TextUnit? = null,
    extraContent: (@Composable () -> Unit)? = null,
    onClick: () -> Unit
) {
    // The Row inside the container has no vertical alignment, so icons sit at its top. Only the
    // text aligns itself to the vertical centre.
    KVButtonContainer(
        modifier = modifier,
        containerColor = containerColor,
        disabledContainerColor = disabledContainerColor,
        defaultBorderColor = defaultBorderColor,
        borderColor = borderColor,
        borderWidth = borderWidth,
        enabled = enabled,
        minHeight = minHeight,
        horizontalPadding = horizontalPadding,
        cornerRadius = cornerRadius,
        arrangement = arrangement ?: Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        onClick = onClick,
        content = {
            startIcon?.let {
                // Without startIconSize the box is fontSize taken as dp, so 21.sp gives 21dp. Its
                // top padding is the lineHeight number taken as pixels, converted to dp and
                // halved, so 24 at density 2 gives 12dp, then 6dp. The padding comes after size,
                // so it pushes the glyph down and shrinks it inside that box.
                Icon(
                    painter = it,
                    contentDescription = null,
                    modifier = startIconSize?.let { Modifier.size(it) } ?: Modifier.size(textStyle.fontSize.value.dp).padding(top = with(LocalDensity.current) { textStyle.lineHeight.value.toDp() }/2),
                    tint = startIconTint ?: textStyle.color
                )
            }

            if (autoSize != null) {
                // autoSize is passed straight through as AutoSizeText's minSize. Both text
                // branches share one line, ellipsis overflow and the 1dp upward offset. With
                // textWeighted, weight(1f, fill = false) lets the text take at most the width the
                // icons leave, so it ellipsizes instead of pushing them out, without stretching
                // when short.
                AutoSizeText(
                    text = text,
                    style = textStyle,
                    textAlign = textAlign,
                    minSize = autoSize,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.then(if(textWeighted) Modifier.weight(1f, fill = false) else Modifier)
                        .align(Alignment.CenterVertically).offset(y = (-1).dp),
                )
            } else {
                // Plain Text path used when autoSize is null; the modifiers match the AutoSizeText
                // branch so both branches lay out the same.
                Text(
                    text = text,
                    style = textStyle,
                    modifier = Modifier.then(if(textWeighted) Modifier.weight(1f, fill = false) else Modifier)
                        .align(Alignment.CenterVertically).offset(y = (-1).dp),
                    textAlign = textAlign,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            middleIcon?.let {
                // The default sizing here swaps the roles used for the start icon: the box is
                // lineHeight as dp and the top padding comes from fontSize. With 21.sp/24.sp text
                // the box is 24dp and the padding is 21 px converted to dp, then halved.
                Icon(
                    painter = it,
                    contentDescription = null,
                    modifier = middleIconSize?.let { Modifier.size(it) } ?: Modifier.size(textStyle.lineHeight.value.dp).padding(top = with(LocalDensity.current) { textStyle.fontSize.value.toDp() }/2),
                    tint = middleIconTint ?: textStyle.color
                )
            }
            endIcon?.let {
                // Sized and padded by the same rule as the middle icon; it differs only in being
                // placed after it.
                Icon(
                    painter = it,
                    contentDescription = null,
                    modifier = endIconSize?.let { Modifier.size(it) } ?: Modifier.size(textStyle.lineHeight.value.dp).padding(top = with(LocalDensity.current) { textStyle.fontSize.value.toDp() }/2),
                    tint = endIconTint ?: textStyle.color
                )
            }

            extraContent?.invoke()
        })
}

/**
 * The interaction source is shared with the Button, so its pressed state can swap the border
 * colour while the finger is down. Content colours are set to Unspecified, so the button imposes
 * no colour and text and icons take theirs from the style and tints passed by callers. Only a
 * minimum height is set, so callers' modifiers can still grow or fix the size.
 */
@Composable
fun KVButtonContainer(
    modifier: Modifier = Modifier,
    containerColor: Color = ColorPalette.primary(),
    disabledContainerColor: Color = ColorPalette.secondary(),
    defaultBorderColor: Color = Color.Transparent,
    borderColor: Color? = null,
    borderWidth: Dp = 2.dp,
    enabled: Boolean = true,
    minHeight: Dp = 48.dp,
    horizontalPadding: Dp = minHeight / 2,
    cornerRadius: Dp = minHeight * 2,
    arrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // States
    val interactionSource = remember { MutableInteractionSource() }
    // Read during composition, so each press or release recomposes and the BorderStroke below
    // switches between borderColor and defaultBorderColor. A null borderColor keeps the default
    // border the whole time.
    val isPressed = interactionSource.collectIsPressedAsState()
    // Vertical padding is zero so the minimum height is not enlarged by Material's default content
    // padding.
    val contentPadding = PaddingValues(horizontal = horizontalPadding, vertical = 0.dp)

    // Shape and colors
    val shape = RoundedCornerShape(cornerRadius)
    // Only the two container colours come from parameters; enabled toggles between them.
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = containerColor,
        contentColor = Color.Unspecified,
        disabledContainerColor = disabledContainerColor,
        disabledContentColor = Color.Unspecified
    )
    // Button
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(
            minHeight = minHeight,
        ),
        enabled = enabled,
        shape = shape,
        colors = buttonColors,
        border = BorderStroke(
            borderWidth,
            if (isPressed.value && borderColor != null) borderColor else defaultBorderColor
        ),
        contentPadding = contentPadding,
        interactionSource = interactionSource,
    ) {
        // Button already supplies a RowScope, and this inner Row applies the caller's horizontal
        // arrangement to content.
        Row(
            horizontalArrangement = arrangement
        ) {
            // content runs in this inner Row's scope, so weight and align calls in KVButton refer
            // to it.
            content()
        }
    }
}

/**
 * Maps afterTextIcon onto KVButton's middle slot, placing it right after the text. It exposes no
 * end icon or extra content and passes flag as true by default.
 */
@Composable
fun KVButtonResizeableText(
    text: String,
    textStyle: TextStyle,
    modifier: Modifier = Modifier,
    containerColor: Color = ColorPalette.primary(),
    disabledContainerColor: Color = ColorPalette.secondary(),
    defaultBorderColor: Color = Color.Transparent,
    borderWidth: Dp = 2.dp,
    borderColor: Color? = null,
    enabled: Boolean = true,
    afterTextIcon: Painter? = null,
    afterTextIconTint: Color? = null,
    startIcon: Painter? = null,
    startIconTint: Color? = null,
    textWeighted: Boolean = false,
    minHeight: Dp = 48.dp,
    horizontalPadding: Dp = minHeight / 2,
    cornerRadius: Dp = minHeight * 2,
    arrangement: Arrangement.Horizontal = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
    flag: Boolean = true,
    autoSize: TextUnit? = null,
    onClick: () -> Unit
) {
    // Every parameter is forwarded by name; the slots not exposed here keep KVButton's defaults.
    KVButton(
        text = text,
        textStyle = textStyle,
        modifier = modifier,
        containerColor = containerColor,
        disabledContainerColor = disabledContainerColor,
        defaultBorderColor = defaultBorderColor,
        borderWidth = borderWidth,
        borderColor = borderColor,
        enabled = enabled,
        middleIcon = afterTextIcon,
        middleIconTint = afterTextIconTint,
        startIcon = startIcon,
        startIconTint = startIconTint,
        textWeighted = textWeighted,
        minHeight = minHeight,
        horizontalPadding = horizontalPadding,
        cornerRadius = cornerRadius,
        arrangement = arrangement,
        flag = flag,
        autoSize = autoSize,
        onClick = onClick
    )
}

/**
 * The button as the screens call it, under the several parameter names they use, drawn by
 * KVButton. Where a role has more than one name the first non-null wins: kv-prefixed names, then
 * the plain ones. Icons: painter, leftIcon and leadingIcon go before the text, icon right after
 * it, trailingImage, suffixPainter and kvTrailingIcon at the end. A height gives a fixed height;
 * loading disables the button and shows a small spinner after the text.
 */
@Composable
fun kvButton(
    text: String = "",
    textStyle: TextStyle? = null,
    modifier: Modifier = Modifier,
    style: TextStyle? = null,
    label: String? = null,
    labelStyle: TextStyle? = null,
    enabled: Boolean = true,
    isEnabled: Boolean = true,
    buttonVariant: Boolean = true,
    loading: Boolean = false,
    containerColor: Color? = null,
    backgroundColor: Color? = null,
    bgColor: Color? = null,
    buttonColor: Color? = null,
    color: Color? = null,
    disabledBackgroundColor: Color? = null,
    contentColor: Color? = null,
    rippleColor: Color? = null,
    borderColor: Color? = null,
    highlightColor: Color? = null,
    borderWidth: Dp? = null,
    cornerRadius: Dp? = null,
    height: Dp? = null,
    minHeight: Dp = 48.dp,
    minWidth: Dp = 0.dp,
    horizontalPadding: Dp? = null,
    padding: Dp? = null,
    buttonPadding: Dp? = null,
    contentPadding: Dp? = null,
    // The container is flat; kept for callers that pass it.
    elevation: Dp = 0.dp,
    isPrimary: Boolean = true,
    icon: Painter? = null,
    painter: Painter? = null,
    iconTint: Color? = null,
    iconColor: Color? = null,
    tint: Color? = null,
    iconSize: Dp? = null,
    iconSpacing: Dp? = null,
    leftIcon: Painter? = null,
    leadingIcon: Painter? = null,
    leadingIconTint: Color? = null,
    trailingImage: Painter? = null,
    suffixPainter: Painter? = null,
    suffixTint: Color? = null,
    backgroundPainter: Painter? = null,
    badge: (@Composable () -> Unit)? = null,
    kvText: String? = null,
    kvTextStyle: TextStyle? = null,
    kvModifier: Modifier? = null,
    kvBackgroundColor: Color? = null,
    kvBorder: Dp? = null,
    kvBorderColor: Color? = null,
    kvCornerRadius: Dp? = null,
    kvTrailingIcon: Painter? = null,
    kvTrailingSpacing: Dp? = null,
    // KVButton always draws one line, ellipsized.
    kvSingleLine: Boolean = true,
    kvTextOverflow: TextOverflow = TextOverflow.Ellipsis,
    horizontalContentArrangement: Arrangement.Horizontal? = null,
    kvOnClick: (() -> Unit)? = null,
    onClick: () -> Unit = {},
) {
    // The first non-null style wins in the order kvTextStyle, labelStyle, textStyle, style.
    // Otherwise a bold 21.sp style with 24.sp line height is built from the theme.
    val baseStyle = kvTextStyle ?: labelStyle ?: textStyle ?: style ?: TextStyle(
        color = ColorPalette.buttonText,
        fontSize = 21.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = IconSets.defaultIcons,
        lineHeight = 24.sp,
    )
    // contentColor only fills in a style that has no colour of its own.
    val resolvedStyle = if (contentColor != null && baseStyle.color == Color.Unspecified) {
        baseStyle.copy(color = contentColor)
    } else baseStyle
    // Shared by three outputs: the resting border colour, the border width default and the pressed
    // colour fallback. Any border colour gives a 2dp border unless kvBorder or borderWidth is set;
    // none gives 0dp.
    val border = kvBorderColor ?: borderColor
    // A given height acts as the minimum height and also as a fixed Modifier.height below. Padding
    // and corners derive from it: height 40dp gives 20dp padding and an 80dp radius.
    val buttonHeight = height ?: minHeight
    // The spinner takes the resolved text colour so it matches the label. It goes into
    // extraContent only when no badge is given, since badge is tried first.
    val loadingContent: (@Composable () -> Unit)? = if (loading) {
        { CircularProgressIndicator(Modifier.size(16.dp), color = resolvedStyle.color, strokeWidth = 2.dp) }
    } else null
    // A rippleColor replaces the ripple configuration for this button's subtree; otherwise the
    // ambient one is passed on unchanged.
    CompositionLocalProvider(
        LocalRippleConfiguration provides (rippleColor?.let { RippleConfiguration(color = it) } ?: LocalRippleConfiguration.current)
    ) {
        // The button is enabled only when enabled, isEnabled and buttonVariant are all true and
        // loading is false. backgroundPainter is drawn stretched across the bounds, and the
        // container turns transparent when no colour is given, so the painter shows through.
        // highlightColor overrides the pressed border colour. The middle icon is the only one
        // whose tint has a fallback chain; end and start icons each take a single tint parameter.
        // An explicit horizontalContentArrangement ignores both spacing parameters.
        KVButton(
            text = kvText ?: label ?: text,
            textStyle = resolvedStyle,
            modifier = (kvModifier ?: modifier)
                .then(if (backgroundPainter != null) Modifier.paint(backgroundPainter, contentScale = ContentScale.FillBounds) else Modifier)
                .then(if (height != null) Modifier.height(height) else Modifier)
                .widthIn(min = minWidth),
            containerColor = kvBackgroundColor ?: containerColor ?: backgroundColor ?: bgColor ?: buttonColor ?: color
                ?: if (backgroundPainter != null) Color.Transparent else ColorPalette.buttonBackground,
            disabledContainerColor = disabledBackgroundColor ?: ColorPalette.disabledBackground,
            defaultBorderColor = border ?: Color.Transparent,
            borderWidth = kvBorder ?: borderWidth ?: if (border != null) 2.dp else 0.dp,
            borderColor = highlightColor ?: border,
            enabled = enabled && isEnabled && buttonVariant && !loading,
            middleIcon = icon,
            middleIconTint = iconTint ?: iconColor ?: tint,
            middleIconSize = iconSize,
            endIcon = trailingImage ?: suffixPainter ?: kvTrailingIcon,
            endIconTint = suffixTint,
            startIcon = painter ?: leftIcon ?: leadingIcon,
            startIconTint = leadingIconTint,
            minHeight = buttonHeight,
            horizontalPadding = horizontalPadding ?: padding ?: buttonPadding ?: contentPadding ?: buttonHeight / 2,
            cornerRadius = kvCornerRadius ?: cornerRadius ?: buttonHeight * 2,
            arrangement = horizontalContentArrangement
                ?: Arrangement.spacedBy(iconSpacing ?: kvTrailingSpacing ?: 8.dp, Alignment.CenterHorizontally),
            extraContent = badge ?: loadingContent,
            onClick = kvOnClick ?: onClick,
        )
    }
}

/** The receiver string is the button text. */
@Composable
fun String.kvButton(
    modifier: Modifier = Modifier,
    textStyle: TextStyle? = null,
    color: Color? = null,
    borderColor: Color? = null,
    onClick: () -> Unit,
) = kvButton(text = this, textStyle = textStyle, modifier = modifier, color = color, borderColor = borderColor, onClick = onClick)
