/*
 * Shows a bottom sheet with its own two-screen navigation: a start screen with usage notes, an
 * add-to-cart button and a details link, and a details screen listing the product's sectioned
 * information. A sheet-local nav controller switches between the two screens. Each screen's
 * LaunchedEffect writes a shared flag, and that flag decides whether the sheet gets a back action.
 * Both screens' main button calls onAddToCart and then the sheet's close action, if there is one.
 * Subsection titles with a non-blank URL are clickable and pass that URL to onClickUrl.
 */
package app.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.ui.popup.noRippleClickable as clickableWithoutRipple
import app.product.ProductMedicalInfo
import androidx.navigation.compose.NavHost as KVNavHost
import ui.theme.IconSets.primaryIcons as AppFontFamily
import ui.theme.ColorPalette

/**
 * A null productInfo is allowed: the start screen then shows only its fixed texts and buttons, and
 * the details list stays empty. onDismiss is passed straight to the sheet as its dismiss request,
 * separate from the close action the buttons invoke.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun MedicalProductSheet(
    productInfo: ProductMedicalInfo?,
    onAddToCart: () -> Unit,
    onClickUrl: (String) -> Unit,
    // Wird aufgerufen, wenn der Sheet geschlossen werden soll
    onDismiss: () -> Unit,
) {
    // NavController für den Sheet
    val sheetNavController = rememberNavController()

    // Mirrors which destination is showing. Only the destinations' LaunchedEffects write it, so it
    // changes after a screen has been composed. That write recomposes the sheet with or without
    // the back action.
    var isDetailPageVisible by remember { mutableStateOf(false) }

    // onBack is null on the start screen, so a back action is offered only while the details
    // screen is shown, and it pops the sheet's own back stack.
    KVBottomSheet(
        bottomPadding = 32.dp,
        // Zurück-Pfeil nur auf der Detailseite
        onBack = if (isDetailPageVisible) {
            { sheetNavController.navigateUp() }
        } else null,
        onDismissRequest = onDismiss,
        content = { modifier, closeAction ->
            KVNavHost(
                navController = sheetNavController,
                startDestination = "disclaimer_start",
                modifier = modifier,
            ) {
                // Start destination of the sheet's NavHost, shown first every time the sheet is
                // composed.
                composable("disclaimer_start") {
                    // Wenn Start-Screen visible ist, Flag reset
                    LaunchedEffect(Unit) {
                        // Navigating up from the details screen brings this destination back into
                        // composition, which restarts this effect and clears the flag, so the back
                        // action disappears again.
                        isDetailPageVisible = false
                    }
                    // Horizontal padding sits on the whole column here, unlike the details screen,
                    // where only the inner scroll area and the button are padded.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .navigationBarsPadding()
                            .padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // TITEL
                        Text(
                            text = stringResource(R.string.product_consent_sheet_info_title),
                            style = TextStyle(
                                color = ColorPalette.textPrimary,
                                fontSize = 21.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = AppFontFamily,
                                lineHeight = 24.sp,
                            ),
                        )

                        // ÜBERSCHRIFT Vor der Anwendung
                        Text(
                            text = stringResource(R.string.product_consent_sheet_info_before_title),
                            style = TextStyle(
                                color = ColorPalette.textPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = AppFontFamily,
                                lineHeight = 20.sp,
                            )
                        )

                        // TEXT – Rezeptfrei
                        val warning = productInfo?.pharmacyOtcWarning
                        // Shown only when the warning is non-null; an empty or blank string is
                        // still handed to KVTextHtml as it is.
                        if (warning != null){
                            // Uses the same style as the plain headings but without a weight, so
                            // it renders in the default weight.
                            KVTextHtml(
                                text = warning,
                                textStyle = TextStyle(
                                    color = ColorPalette.textPrimary,
                                    fontSize = 16.sp,
                                    fontFamily = AppFontFamily,
                                    lineHeight = 20.sp,
                                ))
                        }

                        // ÜBERSCHRIFT Bei der Anwendung
                        Text(
                            text =  stringResource(R.string.product_consent_sheet_info_during_title),
                            style = TextStyle(
                                color = ColorPalette.textPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = AppFontFamily,
                                lineHeight = 20.sp,
                            )
                        )

                        // TEXT
                        Text(
                            text = stringResource(R.string.product_consent_sheet_info_during_text),
                            style = TextStyle(
                                color = ColorPalette.textSecondary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = AppFontFamily,
                                lineHeight = 20.sp,
                            ),
                            modifier = Modifier.padding(horizontal = 16.dp)
                        )

                        // ÜBERSCHRIFT Nach der Anwendung
                        Text(
                            text = stringResource(R.string.product_consent_sheet_info_after_title),
                            style = TextStyle(
                                color = ColorPalette.textPrimary,
                                fontSize = 21.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = AppFontFamily,
                                lineHeight = 24.sp,
                            )
                        )

                        // LINK & BUTTONS
                        kvButton(
                            text = stringResource(R.string.s02_apd_btn_positive),
                            textStyle = TextStyle(
                                color = ColorPalette.accent,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = AppFontFamily,
                                lineHeight = 20.sp,
                            ),
                            modifier = Modifier.fillMaxWidth(),
                            leftIcon = painterResource(R.drawable.arrow_right_light),
                            onClick = {
                                onAddToCart()
                                closeAction?.invoke()
                            },
                        )
                        // Pushes the details destination onto the sheet's own controller, not onto
                        // any outer navigation, so navigateUp in onBack returns here.
                        kvTextButton(
                            backgroundColor = Color.Transparent,
                            borderColor = Color.Transparent,
                            onClick = {
                                sheetNavController.navigate("disclaimer_details")
                            }
                        ) {
                            Text(
                                text = stringResource(R.string.product_consent_sheet_info_details_link),
                                color = ColorPalette.accent,
                            )
                        }
                    }
                }
                // Second destination, reached only through the details link on the start screen.
                composable("disclaimer_details",) {
                    LaunchedEffect(Unit) {
                        // Turns on the back action while this screen is composed; the start
                        // screen's effect turns it off again.
                        isDetailPageVisible = true
                    }
                    // No horizontal padding at this level, so the scroll area and the bottom
                    // button each add their own 16dp inset.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .navigationBarsPadding(),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {

                        // weight(1f) lets the scrollable list take the height the button leaves
                        // free, so the button stays below the list instead of scrolling away with
                        // long content.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .verticalScroll(rememberScrollState())
                                .padding(16.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            // With null items the scroll area stays empty and only the add-to-cart
                            // button appears.
                            val items = productInfo?.apdItems
                            if (items != null) {
                                for (item in items) {
                                    // An item with a null title is skipped entirely, including all
                                    // of its groups and subsections, not just its heading.
                                    val title = item.sheetTitle
                                    // Abschnitte werden nur unter einem vorhandenen Titel angezeigt
                                    if (title != null) {
                                        // Every item title gets 24dp top padding, including the
                                        // first one in the list.
                                        Text(
                                            text = title,
                                            modifier = Modifier.padding(top = 24.dp),
                                            color = ColorPalette.textPrimary,
                                            fontSize = 24.sp,
                                            fontWeight = FontWeight.Bold,
                                            fontFamily = AppFontFamily,
                                            lineHeight = 30.sp,
                                        )

                                        // Section titles that are null or blank are not drawn, but
                                        // that section's subsections still render. The first
                                        // section title has no top gap and every later one gets
                                        // 24dp, for example indices 0, 1, 2 give 0dp, 24dp and
                                        // 24dp.
                                        item.sheetGroups.forEachIndexed { sectionIndex, section ->

                                            if (section.title?.isNotBlank() == true) {
                                                Text(
                                                    text = section.title,
                                                    modifier = Modifier
                                                        .padding(top = if (sectionIndex == 0) 0.dp else 24.dp), // Abschnitt 2 hat Abstand vom vorherigen
                                                    color = ColorPalette.textPrimary,
                                                    fontSize = 24.sp,
                                                    fontWeight = FontWeight.Bold,
                                                    fontFamily = AppFontFamily,
                                                    lineHeight = 30.sp,
                                                )
                                            }

                                            // --- SUB SECTIONS (Attribute) ---
                                            section.subSections.forEachIndexed { subIndex, subSection ->

                                                if (subSection.title?.isNotBlank() == true) {
                                                    // The first subsection title sits 8dp below what
                                                    // precedes it; each later subsection title sits 24dp
                                                    // below the previous subsection's content.
                                                    val titleModifier = Modifier
                                                        .padding(top = if (subIndex == 0) 8.dp else 24.dp) // Abstand vom Section-Titel oder vorherigen SubSection
                                                    // Titel mit Link öffnet die URL
                                                    val url = subSection.url?.takeIf { it.isNotBlank() }
                                                    // takeIf turns an empty or whitespace-only URL into
                                                    // null, so such titles stay plain text. Only a
                                                    // non-blank URL adds the ripple-less click, which
                                                    // hands exactly that string to onClickUrl.
                                                    Text(
                                                        text = subSection.title,
                                                        style = TextStyle(
                                                            color = ColorPalette.textPrimary,
                                                            fontSize = 16.sp,
                                                            fontWeight = FontWeight.Bold,
                                                            fontFamily = AppFontFamily,
                                                            lineHeight = 20.sp,
                                                        ),
                                                        modifier = url?.let { link ->
                                                            titleModifier.clickableWithoutRipple { onClickUrl(link) }
                                                        } ?: titleModifier
                                                    )
                                                }

                                                // --- INHALT ---
                                                val content = subSection.content
                                                // Content is rendered whenever it is non-null, even
                                                // when the subsection has no visible title, so it
                                                // then follows the previous block directly.
                                                if (content != null) {
                                                    KVTextHtml(
                                                        text = content,
                                                        textStyle = TextStyle(
                                                            color = ColorPalette.textPrimary,
                                                            fontSize = 16.sp,
                                                            fontFamily = AppFontFamily,
                                                            lineHeight = 20.sp,
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Repeats the start screen's action: the cart callback runs first, then
                        // the sheet closes if a close action was supplied. Padding applied after
                        // fillMaxWidth insets the button by 16dp on every side.
                        kvButton(
                            text = stringResource(R.string.s02_apd_btn_positive),
                            textStyle = TextStyle(
                                color = ColorPalette.accent,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(700),
                                fontFamily = AppFontFamily,
                                lineHeight = 20.sp,
                            ),
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            leftIcon = painterResource(R.drawable.arrow_right_light),
                            onClick = {
                                onAddToCart()
                                closeAction?.invoke()
                            })
                    }
                }
            }
        }
    )


}
