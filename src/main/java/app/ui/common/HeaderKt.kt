/*
 * Shared Compose pieces for screens: rows of repeated glyphs and a header built on them, a close
 * icon button and a one-button alert dialog, a star rating row, a selectable list row, and
 * Modifier extensions that stroke some edges of a component. Header calls BulletDecoration, which
 * calls Decoration. That chain sizes its glyph count from the width the layout gives it. The
 * border modifiers read the screen density inside a composed factory, turn dp into pixels, and
 * then draw lines and quarter arcs behind the content in pixel space.
 */
package app.ui.common

import app.R
import ui.theme.ColorPalette
import ui.theme.IconSets
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AlertDialogDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Fills the width it is given with as many copies of the glyph as fit. Each copy takes `size` dp,
 * so `size` must be positive.
 */
@Composable fun Decoration(decoration:String, size:Int, modifier: Modifier = Modifier){
    BoxWithConstraints(modifier) {
        // Integer division of the width in dp. For example, 100 dp at size 24 gives 4 glyphs, and
        // SpaceAround shares the 4 dp that is left over.
        val count = maxWidth.value.toInt()/ size
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ){
            repeat(count){
                // The box width in dp matches the font size in sp, so each glyph takes the slot
                // the count above allowed for it.
                Text(text=decoration, modifier = Modifier.width(size.dp),
                    color = colorResource(id = R.color.black),
                    fontSize = size.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun BulletDecoration(size: Int, modifier: Modifier = Modifier){
    Decoration("•", size, modifier = modifier)
}

@Composable
fun DialogCloseButton(onClick:()->Unit, modifier: Modifier = Modifier){
    // The fixed 8 dp padding is the outer modifier, so the caller's modifier applies inside that
    // padding.
    IconButton(onClick = onClick, modifier = Modifier
        .padding(8.dp)
        .then(modifier)) {
        Icon(ImageVector.vectorResource(id = R.drawable.ic_circle_close), "",
            tint = ColorPalette.accent,
            modifier = Modifier.size(16.dp))
    }
}

@Composable
fun GenericSingleButtonDialog(
                                modifier: Modifier = Modifier,
                                title: String,
                                content: String,
                                buttonText: String,
                                dismissable: Boolean = false,
                                onDismiss: () -> Unit
){
    // Remembered so the clear icon's clickable keeps one interaction source across recompositions.
    // Its indication is null, so a tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // onDismiss is used for outside taps and back presses, the bottom button and the clear icon.
    AlertDialog(onDismissRequest = onDismiss,

        confirmButton = {if(!dismissable){
            // The centered button shows only when the dialog is not dismissable. When it is
            // dismissable, the title's clear icon is the way out instead.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Button(onClick = onDismiss, colors = ButtonDefaults.buttonColors(containerColor = Color.White)) {
                    // The explicit color argument takes precedence over the style's black, so the
                    // label is drawn in the accent color.
                    Text(text = buttonText, color = ColorPalette.accent,
                        style = TextStyle(
                            color = Color.Black,
                            fontSize = 21.sp,
                            fontFamily = IconSets.secondaryIcons,
                            fontWeight = FontWeight.W400,
                            lineHeight = 24.sp))
                }
            }
        }
        },
        modifier = modifier.shadow(6.dp, AlertDialogDefaults.shape),
        title = {

            Row(modifier = Modifier, horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                Text(text = title,
                    modifier = Modifier.weight(1f),
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 21.sp,
                        fontFamily = IconSets.primaryIcons,
                        fontWeight = FontWeight(700),
                        lineHeight = 24.sp))
                // The title has weight 1, which keeps this 16 dp gap and the icon pinned to the
                // right edge however long the title is.
                if(dismissable) {
                    Spacer(modifier = Modifier.width(16.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.ic_clear),
                        contentDescription = "",
                        modifier = Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onDismiss)
                    )
                }
            }
        },
        text = {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start)
            {
                // The scroll column lets long content scroll inside the text slot, so the dialog
                // buttons stay in place.
                Text(text = content, style = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontFamily = IconSets.secondaryIcons,
                    fontWeight = FontWeight(400),
                    lineHeight = 20.sp
                ))
            }
        },
        containerColor = Color.White
    )
}

@Composable
fun Header(title: String, textSize: Int = 24, decorated: Boolean = false) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        if(decorated)BulletDecoration(size = textSize, modifier = Modifier.weight(1f))
        // When decorated, the title keeps its natural width and the two weight-1 bullet rows split
        // the rest equally. Otherwise the title spans the row and is centered.
        Text(text = title.uppercase(),
            modifier = if(decorated)Modifier else Modifier.fillMaxWidth(),
            color = colorResource(id = R.color.black),
            fontSize = textSize.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = IconSets.primaryIcons,
            textAlign = TextAlign.Center)
        if(decorated)BulletDecoration(size = textSize, modifier = Modifier.weight(1f))
    }
}

@Composable
fun RatingBar(modifier: Modifier = Modifier, rating: Double = 0.0, maxStars: Int = 5){
    // Whole stars come from the floor of the rating. For 3.47 this gives 3.
    val fullStarCount = floor(rating).toInt()
    // The ceiling leaves room for one partial star. For 3.47 this gives 5 - 4 = 1 empty star, so 3
    // + 1 + 1 = 5. For 3.0 it gives 3 full stars, 2 empty and no partial. A rating above maxStars
    // makes this negative, and the loop below then draws nothing.
    val emptyStarCount = (maxStars - ceil(rating)).toInt()
    val format = DecimalFormat("#.#")
    format.roundingMode  = RoundingMode.DOWN
    // BigDecimal.valueOf goes through the decimal text of the double, so 3.47 leaves exactly 0.47.
    // Formatting with "#.#" and rounding down keeps one digit and drops the leading zero, giving
    // ".4". A remainder below 0.1, such as from 3.05, formats as "0".
    val fractional = format.format(if (rating.isFinite()) BigDecimal.valueOf(rating).remainder(BigDecimal.ONE) else rating%1)
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        for(i in 0 until fullStarCount){
            Icon(painterResource(id = R.drawable.ic_star_filled), contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.Unspecified)
        }
        // The partial star is chosen by the first decimal digit of the rating
        if (rating % 1 != 0.0) {
            // The last character picks the drawable: digits 1 to 9 map to the democrat series in
            // order. For 3.47, '4' selects the fourth one. A '0' or any other character falls
            // through to the unfilled star.
            Icon(painterResource(
                id = when(fractional.last()){
                    '1' ->R.drawable.ic_star_filled_democrat
                    '2' ->R.drawable.ic_star_filled_democrat1
                    '3' ->R.drawable.ic_star_filled_democrat2
                    '4' ->R.drawable.ic_star_filled_democrat3
                    '5' ->R.drawable.ic_star_filled_democrat4
                    '6' ->R.drawable.ic_star_filled_democrat5
                    '7' ->R.drawable.ic_star_filled_democrat6
                    '8' ->R.drawable.ic_star_filled_democrat7
                    '9' ->R.drawable.ic_star_filled_democrat8
                    else -> R.drawable.ic_star_unfilled
                }), contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.Unspecified)
        }
        for(i in 0 until emptyStarCount){
            Icon(painterResource(id = R.drawable.ic_star_unfilled), contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.Unspecified)
        }
    }
}

@Composable
fun ListSelectableItem(
                       text: String,
                       selected: Boolean,
                       onClick: () -> Unit
){
    // Clickable comes before the padding, so the padded area also reacts to taps and shows the
    // ripple.
    Row(modifier = Modifier
        .fillMaxWidth()
        .clickable(onClick = onClick)
        .padding(horizontal = 8.dp, vertical = 12.dp),
        horizontalArrangement =Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically){
        // With fill = true the text takes all remaining width, which pushes the selection arrow to
        // the end of the row.
        Text(text = text, modifier = Modifier.weight(1f,true),
            fontSize = 16.sp,
            fontWeight = if(selected) FontWeight.ExtraBold else FontWeight.Normal,
            fontFamily = IconSets.primaryIcons
        )
        if(selected)Icon(painterResource(R.drawable.ic_arrow_forward), tint = Color(0xFF458B00), contentDescription = null)
    }
    // The divider sits outside the clickable row, under each item, and is not part of the tap
    // target.
    Divider()
}

// Draws the left, bottom and right edges with rounded bottom corners
fun Modifier.bottomBorder(width: Dp, color: Color, radius: Dp = 0.dp) = composed(
    factory = {
        val density = LocalDensity.current
        val strokeWidth = with(density) { width.toPx() }
        val _radius = with(density){  radius.toPx()}
        Modifier.drawBehind {
            // Uses a 100×40 px canvas and r = 8 as the example. The left line runs from y 0 to 32,
            // and the arc's 16 px box at (0,24) turns from the bottom (90°) to the left (180°).
            // The bottom line spans x 8 to 92. The right arc's box is at (84,24), and the right
            // line runs from y 0 to 32. The top edge is never drawn. With the default radius of 0
            // the arcs have zero size and the lines meet at the corners.
            val canvasWidth = size.width
            val canvasHeight = size.height
            // Strokes are centered on the path, so half of each line's width lies outside the
            // component's bounds.
            drawLine(color, Offset(0 + 0f, 0 + 0f), Offset(0 + 0f, canvasHeight - _radius), strokeWidth)
            drawArc(color = color,
                startAngle = 90f,
                sweepAngle = 90f,
                useCenter = false,
                topLeft = Offset(0f, canvasHeight - _radius*2),
                size = Size(_radius*2, _radius*2),
                style = Stroke(strokeWidth))
            drawLine(color, Offset(0 + _radius, canvasHeight), Offset(canvasWidth - _radius, canvasHeight), strokeWidth)
            drawArc(color = color,
                startAngle = 0f,
                sweepAngle = 90f,
                useCenter = false,
                topLeft = Offset(canvasWidth - _radius * 2f, canvasHeight - _radius * 2f),
                size = Size(_radius * 2f, _radius * 2f),
                style = Stroke(strokeWidth))
            drawLine(color, Offset(canvasWidth, 0f), Offset(canvasWidth, canvasHeight - _radius), strokeWidth)
        }
    }
)

// Draws only the left and right edges
fun Modifier.sideBorder(width: Dp, color: Color) = composed(
    factory = {
        val strokeWidth = with(LocalDensity.current) { width.toPx() }
        Modifier.drawBehind {
            val canvasWidth = size.width
            val canvasHeight = size.height
            // Both lines span the full height at x = 0 and x = width. No top or bottom edge is
            // drawn.
            drawLine(color, Offset(0 + 0f, 0 + 0f), Offset(0 + 0f, canvasHeight), strokeWidth)
            drawLine(color, Offset(canvasWidth, 0f), Offset(canvasWidth, canvasHeight), strokeWidth)
        }
    }
)

// Draws the left, top and right edges with rounded top corners
fun Modifier.topBorder(width: Dp, color: Color, radius: Dp) = composed(
    factory = {
        val density = LocalDensity.current
        val strokeWidth = with(density) { width.toPx() }
        val _radius = with(density) { radius.toPx() }
        Modifier.drawBehind {
            // This mirrors bottomBorder upward: the side lines rise from the bottom to y = radius.
            // The arc at the top-left sweeps 180° to 270°, the top-right arc sweeps 270° to 360°,
            // and the top line joins them between x = radius and x = width - radius. Radius has no
            // default here.
            val canvasWidth = size.width
            val canvasHeight = size.height
            drawLine(color = color, start = Offset(0f, canvasHeight), end = Offset(0f, _radius), strokeWidth = strokeWidth)
            drawArc(color = color,
                startAngle = 180f,
                sweepAngle = 90f,
                useCenter = false,
                topLeft = Offset.Zero,
                size = Size(_radius*2, _radius*2),
                style = Stroke(strokeWidth))
            drawLine(color = color, start = Offset(_radius, 0f), end = Offset(canvasWidth - _radius, 0f), strokeWidth = strokeWidth)
            drawArc(color = color,
                startAngle = 270f,
                sweepAngle = 90f,
                useCenter = false,
                topLeft = Offset(canvasWidth - _radius*2, 0f),
                size = Size(_radius*2, _radius*2),
                style = Stroke(strokeWidth))
            drawLine(color = color, start = Offset(canvasWidth, canvasHeight), end = Offset(canvasWidth, _radius), strokeWidth = strokeWidth)
        }
    }
)
