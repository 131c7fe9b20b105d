/*
 * Renders a full-screen black-friday maintenance notice inside a Scaffold whose top bar is
 * lambda2. A black outer column is split into a weighted, scrollable upper area and a disclaimer
 * block fixed at the bottom. The upper area holds a headline, an image, the discount and end-time
 * texts, and a refresh button. The screen reports back only through its two callbacks: onRetry
 * from the button, and onOpenUrl with a URL read from config when a disclaimer link is tapped.
 * Apart from the remembered scroll position it keeps no state.
 */
package app.ui.maintenance

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.compose.support.AutoSizeText as AutoSizeAnnotatedText
import app.di.ConfigKey2
import app.ui.common.KVTextLink
import app.ui.common.kvButton
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getCountryCode
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
internal fun MaintenanceBlackFridayScreen(onRetry: () -> Unit, onOpenUrl: (String) -> Unit) {
    // The background comes before padding(paddingValues), so black also fills the area under the
    // top bar while the content is inset below it.
    Scaffold(topBar = lambda2) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().background(Color.Black).padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives this column all the height left after the two disclaimer
            // composables are measured. Those composables therefore stay at the bottom of the
            // screen, and only this column scrolls when its content is too tall.
            Column(
                modifier = Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The headline is limited to one line with ellipsis overflow. It is given a
                // minSize of 16.sp, below the 28.sp in its style.
                AutoSizeAnnotatedText(
                    text = buildAnnotatedString {
                        // The two headline strings are joined with one space, and only the second
                        // one is bold.
                        append(stringResource(R.string.maintenance_blackfriday_message_main))
                        append(" ")
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                            append(stringResource(R.string.maintenance_blackfriday_message_main2))
                        }
                    },
                    modifier = Modifier
                        .padding(top = 16.dp)
                        .drawBehind {
                            // Thin bar near the top edge
                            val lineYBefore = size.height * 0.08f
                            // Both bars are placed as fractions of the measured text height, so
                            // they follow whatever height the text is laid out at. For a 50px-high
                            // text, the top bar starts at y = 4px and the bottom bar at y = 48px,
                            // and each is 2dp thick.
                            val lineColor = Color.LightGray
                            drawRect(
                                color = lineColor,
                                topLeft = Offset(0f, lineYBefore),
                                size = Size(size.width, 2.dp.toPx())
                            )

                            // Thin bar near the bottom edge
                            val lineYAfter = size.height * 0.96f
                            // Starting at 96% of the height, the 2dp bottom bar can reach past the
                            // text's bottom edge when the text is short. drawBehind draws it
                            // anyway.
                            drawRect(
                                color = lineColor,
                                topLeft = Offset(0f, lineYAfter),
                                size = Size(size.width, 2.dp.toPx())
                            )
                        },
                    style = TextStyle(
                        color = Color.LightGray,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = IconSets.defaultIcons,
                        letterSpacing = 0.28.em,
                        textAlign = TextAlign.Center,
                        lineHeight = 29.sp
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    minSize = 16.sp
                )
                // The image has no content description, so accessibility services treat it as
                // decorative.
                Image(
                    painterResource(R.drawable.logo_15years),
                    contentDescription = null,
                    Modifier.padding(horizontal = 16.dp, vertical = 40.dp)
                )
                // The two paddings stack: 16dp on each side first, then 8dp below, which separates
                // the discount text from the end-time text.
                Text(
                    text = stringResource(R.string.maintenance_blackfriday_discount),
                    modifier = Modifier.padding(horizontal = 16.dp).padding(bottom = 8.dp),
                    style = TextStyle(
                        color = Color.LightGray,
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.defaultIcons,
                        letterSpacing = 0.3.em,
                        textAlign = TextAlign.Center,
                        lineHeight = 38.sp
                    )
                )
                // The end-time text uses the same centred, light-grey style as the discount text,
                // one size step smaller at 20.sp.
                Text(
                    text = stringResource(R.string.maintenance_blackfriday_endtime),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = TextStyle(
                        color = Color.LightGray,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.defaultIcons,
                        letterSpacing = 0.2.em,
                        textAlign = TextAlign.Center,
                        lineHeight = 26.sp
                    )
                )
                // The refresh button does nothing itself and hands the click straight to the
                // caller's onRetry.
                kvButton(
                    text = stringResource(R.string.maintenance_button_refresh),
                    style = TextStyle(
                        color = ColorPalette.onPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = IconSets.defaultIcons,
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 32.dp),
                    backgroundColor = ColorPalette.primary,
                    onClick = onRetry
                )
            }
            // Because background is applied before the paddings, the primaryLight colour also
            // fills the padded area. With the same colour and side padding on the link below, the
            // two read as one block.
            Text(
                text = stringResource(R.string.maintenance_blackfriday_disclaimer),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.primaryLight)
                    .padding(horizontal = 16.dp)
                    .padding(top = 16.dp, bottom = 8.dp),
                style = TextStyle(
                    color = ColorPalette.textSecondary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.defaultIcons,
                    letterSpacing = 0.2.em,
                    lineHeight = 26.sp
                )
            )
            // The link text's bottom padding of 16dp closes the disclaimer block that the text
            // above opens with 16dp at the top.
            KVTextLink(
                text = stringResource(R.string.maintenance_blackfriday_disclaimer_links),
                style = TextStyle(
                    color = ColorPalette.textSecondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = IconSets.defaultIcons,
                    letterSpacing = 0.32.em,
                    lineHeight = 24.sp
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.primaryLight)
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                onClickLink = { _ ->
                    KVApp.get().getTreeConfigString(getCountryCode(), ConfigKey2.MaintenanceURLBlackFriday)?.let {
                        // The tapped link value is ignored, so every link opens the same
                        // configured URL. If the config lookup for the current country returns
                        // null, or normalizeUrl returns null, the ?.let chain stops and onOpenUrl
                        // is not called.
                        DeepLinkRouter.normalizeUrl(it)?.let { onOpenUrl(it) }
                    }
                }
            )
        }
    }
}
