/*
 * Builds short-lived message banners in Compose. A rounded container, clickable when it has a
 * dismiss action, holds one of two layouts: a confirmation layout with an icon, a bold message and
 * optional styled extra lines, or an error layout with an icon and one or two text lines. Toast
 * wraps any content in an animated show and hide, and calls onDismiss once the given duration
 * passes while it is visible. ErrorToast and ConfirmationToast pass the same onDismiss to both the
 * timer and the container's click, so either a tap or the timeout ends the message. The banner
 * only hides when the caller's visible flag turns false.
 */
package app.ui.common

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import kotlinx.coroutines.delay
import app.compose.support.clickableAction
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Shared frame for both message kinds. By default the top corners are square and the bottom
 * corners are rounded by 10dp, but every caller in this file passes its own bottom radius, which
 * defaults to 16dp.
 */
@Composable
private fun MessageContainer(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    topCornerRadius: Dp = 0.dp,
    bottomCornerRadius: Dp = 10.dp,
    onDismiss : (()->Unit)?=null,
    content: @Composable BoxScope.() -> Unit
) {

    // The same shape is applied twice. The background paints the rounded fill, and clip then trims
    // the content and anything drawn by later modifiers to those corners, so nothing spills past
    // the rounding.
    Box(
        modifier = modifier
            .background(color =backgroundColor, shape = RoundedCornerShape( topStart = topCornerRadius,
                topEnd = topCornerRadius, bottomEnd = bottomCornerRadius, bottomStart = bottomCornerRadius))
            .clip(RoundedCornerShape( topStart = topCornerRadius,
                topEnd = topCornerRadius, bottomEnd = bottomCornerRadius, bottomStart = bottomCornerRadius))
            // The container only reacts to clicks when a dismiss action is given.
            .let { base -> onDismiss?.let { base.clickableAction(it) } ?: base },
        contentAlignment=Alignment.TopStart
    ){
        content()
    }
}

/**
 * Generic timed banner. Visibility comes entirely from the caller's visible flag, and this
 * function never hides itself except by calling onDismiss.
 */
@Composable
fun Toast(
    modifier: Modifier=Modifier,
    visible: Boolean,
    duration: Long =5000L,
    alignment: Alignment.Vertical= Alignment.Top,
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
){



    // Automatically dismiss after `duration`.
    LaunchedEffect(key1 = visible) {
        // The effect is keyed on visible, so it restarts on every change. Turning true starts a
        // fresh wait, and turning false cancels a pending delay so onDismiss is not called late.
        // Example: shown, hidden after 2 s, then shown again gives a full 5 s counted from the
        // second show.
        if (visible) {
            delay(duration)
            onDismiss()
        }
    }
    // Enter and exit use the same vertical alignment. With Top, the content grows downward from
    // its top edge and collapses back toward it while fading.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(initialAlpha = 0f)+expandVertically(expandFrom = alignment),
        exit = fadeOut()+shrinkVertically(shrinkTowards = alignment)
    ) {
        content()
    }
}


/**
 * Success layout. extraMessages are string resource ids drawn as one styled paragraph under the
 * title, and a null or empty list skips that paragraph entirely.
 */
@Composable
fun Confirmation(
    modifier: Modifier=Modifier,
    @StringRes message: Int,
    extraMessages: List<Int>?,
    showSeparators: Boolean=true,
    topCornerRadius: Dp = 0.dp,
    bottomCornerRadius: Dp = 16.dp,
    topPadding: Dp = 50.dp,
    bottomPadding: Dp = 16.dp,
    horizontalPadding: Dp = 16.dp,
    onDismiss: (() -> Unit)?=null
){

    MessageContainer(
        modifier = modifier,
        backgroundColor = ColorPalette.confirmationBackground(),
        topCornerRadius = topCornerRadius,
        bottomCornerRadius = bottomCornerRadius,
        onDismiss = onDismiss
    ) {


        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = topPadding, bottom = bottomPadding)
                .padding(horizontal = horizontalPadding)
        ) {

            val (icon, title, body ) = createRefs()


            CheckIcon(
                modifier = Modifier
                    .constrainAs(ref = icon) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                    }
            )


            Text(
                text = stringResource(message),
                modifier = Modifier.constrainAs(ref = title) {
                    top.linkTo(icon.top)
                    // The title sits 8dp after the icon and is top-aligned with it.
                    // fillToConstraints sets its width to the space between the icon and the
                    // parent's end, so long text wraps instead of overflowing.
                    start.linkTo(icon.end, margin = 8.dp)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp,
                )
            )
            if(!extraMessages.isNullOrEmpty()) {
                // Resources are read through the Context because the remember calculation block
                // cannot call composable functions such as stringResource.
                val context = LocalContext.current
                // remember has no keys, so the annotated string is built the first time this
                // branch composes and is reused on later recompositions.
                val messages = remember {
                    buildAnnotatedString {
                        // The first id always gets normal weight and a trailing space. Later ids
                        // are bold when showSeparators is set, or weight 400 otherwise, and get a
                        // space unless they are last. Example: ids A, B, C with separators give "A
                        // B C" with B and C bold, while a single id gives "A " with its trailing
                        // space.
                        extraMessages.forEachIndexed { index, message ->
                            when(index){
                                0->{
                                   withStyle(style = SpanStyle(color = Color.Black, fontSize = 13.sp, fontWeight = FontWeight.Normal, fontFamily = IconSets.primaryIcons)) {
                                       append(context.getString(message)); append(" ")
                                   }

                               }else->{
                               if(showSeparators) {
                                   withStyle(
                                       style = SpanStyle(
                                           color = Color.Black,
                                           fontSize = 13.sp,
                                           fontWeight = FontWeight.Bold,
                                           fontFamily = IconSets.primaryIcons
                                       )
                                   ) {
                                       append(context.getString(message));
                                       if (index < extraMessages.size - 1)
                                           append(" ")
                                   }
                               }else{
                                   withStyle(
                                       style = SpanStyle(
                                           color = Color.Black,
                                           fontSize = 13.sp,
                                           fontWeight = FontWeight(400),
                                           fontFamily = IconSets.primaryIcons
                                       )
                                   ) {
                                       append(context.getString(message));
                                       if (index < extraMessages.size - 1)
                                           append(" ")
                                   }
                               }
                           }
                            }
                        }
                    }
                }
                Text(
                    text = messages,
                    modifier = Modifier.constrainAs(ref = body) {
                        // The body starts under the title and at the title's start, so it lines up
                        // with the title text rather than the icon. minLines = 2 reserves two
                        // lines of height even for a short message.
                        top.linkTo(title.bottom, margin = 0.5.dp)
                        start.linkTo(title.start)
                        end.linkTo(parent.end)
                        width = Dimension.fillToConstraints
                    },
                    minLines = 2,
                    style = TextStyle(
                        color = Color.Black,
                        fontSize = 13.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 16.sp,
                        )


                )
            }

        }

    }
}

/**
 * Centers a drawable at its own size. Color.Unspecified keeps the drawable's own colors instead of
 * tinting it.
 */
@Composable
fun ConfirmationIcon(modifier: Modifier = Modifier){
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = R.drawable.arrow_customization_36),
            contentDescription = "check icon",
            tint = Color.Unspecified,
        )


    }
}


/**
 * text is the first line, bold at 16sp. title, when non-null, is the smaller 13sp line beneath it.
 */
@Composable
fun ErrorMessage(
    modifier: Modifier=Modifier,
    text: String,
    title: String?=null,
    bottomCornerRadius: Dp = 16.dp,
    topCornerRadius: Dp = 0.dp,
    topPadding: Dp = 50.dp,
    bottomPadding: Dp = 16.dp,
    horizontalPadding: Dp = 16.dp,
    onDismiss: (() -> Unit)?=null
){
    MessageContainer(
        modifier = modifier,
        backgroundColor = ColorPalette.errorBackground(),
        topCornerRadius = topCornerRadius,
        bottomCornerRadius = bottomCornerRadius,
        onDismiss = onDismiss
    ) {
        Row(
            modifier= Modifier
                .fillMaxWidth()
                .padding(top = topPadding, bottom = bottomPadding)
                .padding(horizontal = horizontalPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon's 16dp padding adds to the row's horizontal padding. At the defaults the
            // icon begins 32dp from the container edge, and the text starts 16dp after the icon.
            Icon(
                painter = painterResource(id = R.drawable.error_icon),
                contentDescription = "warning icon",
                modifier = Modifier.padding(16.dp),
                tint = Color.Unspecified
            )
            Column(
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = text,
                    style = TextStyle(
                        color = ColorPalette.textOnContainer(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp,
                    )
                )
                if(title != null) {
                    Text(
                        text = title,
                        style = TextStyle(
                            color = ColorPalette.textOnContainer(),
                            fontSize = 13.sp,
                            fontWeight = FontWeight(400),
                            fontFamily = IconSets.defaultIcons,
                            lineHeight = 16.sp,
                        )
                    )
                }
            }
        }
}
}


@Composable
fun ErrorToast(
    modifier: Modifier=Modifier,
    text : String?,
    visible: Boolean,
    topCornerRadius: Dp = 0.dp,
    bottomCornerRadius: Dp = 16.dp,
    topPadding: Dp = 50.dp,
    bottomPadding: Dp = 16.dp,
    horizontalPadding: Dp = 16.dp,
    duration: Long = 3000L,
    onDismiss: () -> Unit
){

    // A null text composes nothing, so no timer runs and onDismiss is never called. If text turns
    // null while the banner is visible, the banner disappears at once without its exit animation.
    if(text==null){
        return
    }
    // modifier goes to the message rather than to Toast, so sizing and placement apply to the
    // container inside the animation. The one onDismiss serves both the timeout and a tap.
    Toast(
        visible = visible,
        duration = duration,
        onDismiss = onDismiss
    ){
        ErrorMessage(
            modifier = modifier,
            text = text,
            bottomCornerRadius = bottomCornerRadius,
            topCornerRadius = topCornerRadius,
            topPadding = topPadding,
            bottomPadding = bottomPadding,
            horizontalPadding = horizontalPadding,
            onDismiss = onDismiss
        )
    }
}

/**
 * There is no null guard here because message is a required resource id. The default duration of
 * 5000 ms is longer than the error toast's 3000 ms.
 */
@Composable
fun ConfirmationToast(
    modifier: Modifier=Modifier,
    visible: Boolean,
    duration: Long=5000L,
    @StringRes message: Int,
    extraMessages: List<Int>? = null,
    showSeparators: Boolean = true,
    topCornerRadius: Dp = 0.dp,
    bottomCornerRadius: Dp = 16.dp,
    topPadding: Dp = 50.dp,
    bottomPadding: Dp = 16.dp,
    horizontalPadding: Dp = 16.dp,
    onDismiss: () -> Unit
){
    // Same wiring as ErrorToast: one onDismiss ends the message either by timeout or by a tap on
    // the container.
    Toast(
                visible = visible,
                duration = duration,
                onDismiss = onDismiss
    ){
        Confirmation(
            modifier = modifier,
            message = message,
            extraMessages =extraMessages,
            showSeparators= showSeparators,
            topCornerRadius = topCornerRadius,
            bottomCornerRadius = bottomCornerRadius,
            topPadding =topPadding,
            bottomPadding = bottomPadding,
            horizontalPadding = horizontalPadding,
            onDismiss = onDismiss
        )
    }

}
