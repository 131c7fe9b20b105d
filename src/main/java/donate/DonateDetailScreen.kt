/*
 * Draws the donation detail page from a DonateUiState. A top bar with a back action sits above two
 * AnimatedVisibility blocks keyed on uiState.loading: a full-screen spinner while loading, or a
 * scrolling column with a cropped header image, an optional title and the points-donation section.
 * Because one block uses the flag and the other its negation, only one is visible once the
 * animations settle. Back clicks go to onBack and donation choices go to onDonate unchanged, and
 * the screen keeps no state of its own beyond the scroll position.
 */
package donate

import androidx.compose.ui.layout.ContentScale
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartetra.aswgandalf.model.GandalfCMSParagraphComponent
import app.ui.common.asyncImage
import ui.theme.ColorPalette
import ui.theme.IconSets
import topbar.TopBar
import androidx.compose.ui.graphics.Color

@Composable
fun DonateDetailScreen(
    modifier: Modifier = Modifier,
    uiState: DonateUiState,
    onBack: () -> Unit = {},
    onDonate: (GandalfCMSParagraphComponent) -> Unit,
) {
    Scaffold(modifier = modifier, topBar = {
        TopBar(
            false,
            true,
            {},
            onBackClick = { onBack() }
        )
    })
    { paddingValues ->
        Box(modifier, contentAlignment = Alignment.TopStart) {
            // The spinner fades in and out with the default AnimatedVisibility transitions
            // whenever the loading flag flips.
            AnimatedVisibility(visible = uiState.loading) {
                // The scaffold padding is not applied here, so the white overlay covers the whole
                // content area, including the part behind the top bar.
                Box(
                    modifier = Modifier.fillMaxSize().background(Color.White).align(Alignment.Center),
                    contentAlignment = Alignment.Center
                )
                {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),

                        )
                }
            }
            // This block shows the negated flag, so during a switch the two blocks cross-fade for
            // a moment rather than stacking for good.
            AnimatedVisibility(visible = !uiState.loading) {
                Column(
                    modifier = Modifier
                        .padding(paddingValues)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The image gets a fixed full-width slot 176dp high with 16dp padding on every
                    // side. Crop fills that slot and trims the overflow, so header images of any
                    // aspect ratio keep the same height.
                    asyncImage(
                        url = uiState.imageUrl,
                        modifier = Modifier.padding(PaddingValues(16.dp))
                            .fillMaxWidth()
                            .height(176.dp)
                            ,
                        contentScale = ContentScale.Crop,
                        contentDescription = "top image"
                    )

                    // When pageTitle is null the title is skipped completely and leaves no empty
                    // gap above the points section.
                    uiState.pageTitle?.let {
                        Text(
                            it,
                            modifier = Modifier.padding(start = 16.dp),
                            style =
                                TextStyle(
                                    color = ColorPalette.primaryTextColor,
                                    fontSize = 24.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = IconSets.primaryIcons,
                                    lineHeight = 30.sp
                                )
                        )
                    }

                    // Null lists are turned into empty ones, so the points component never
                    // receives null for its points or its paragraphs.
                    DonatePointsComponent(
                        modifier = Modifier.padding(top = 16.dp),
                        selectablePoints = uiState.donatePoints ?: emptyList(),
                        paragraphs = uiState.pageParagraph ?: emptyList(),
                        onDonate = onDonate
                    )
                }
            }
        }
    }
}
