/*
 * Shows a modal bottom sheet listing replacement products for one item of a bundle and reports the
 * user's choice upward. AlternativesBottomSheet owns the sheet state and wraps
 * AlternativesContent, handing it a dismiss callback that only raises a local flag. A
 * LaunchedEffect then animates the sheet away and calls the caller's onDismissRequest.
 * AlternativesContent shows a spinner while loading, then product cards; tapping a card emits an
 * AlternativeClicked action and requests dismissal, while the bordered row at the bottom dismisses
 * without a choice.
 */
package app.gardetor.bundle

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple as rememberRipple
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.capture.GardetorItemCard
import app.gardetor.GardetorUseCase
import com.gartetra.gardetor.network.model.GardetorBundle
import com.gartetra.gardetor.network.model.GardetorItem
import com.gartetra.gardetor.network.model.GardetorProduct
import app.gardetor.actions.GardetorAction as SwogoAction
import resources.DeliveryMode
import resources.Strings

/**
 * Keeps no state beyond remembered values, so selection and dismissal leave only through
 * onGardetorAction and onDismissRequest.
 */
@Composable
fun AlternativesContent(
    gardetorItem: GardetorItem,
    gardetorBundle: GardetorBundle,
    alternativesState: GardetorUseCase.AlternativesState,
    onGardetorAction: (SwogoAction) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Drops the product currently in the bundle slot so it is never offered as its own
    // alternative. A null list (nothing fetched yet) shows as empty rather than failing.
    // Recomputed only when the alternatives list instance changes, not when gardetorItem changes.
    val alternativesToShow = remember(alternativesState.alternatives) {
        alternativesState.alternatives?.filter {
            // For example, if the slot holds product code A and the fetched alternatives are A, B
            // and C, only B and C are listed.
            it.code != gardetorItem.product.code
        } ?: emptyList()
    }



    Column(
        modifier = Modifier
            .navigationBarsPadding()
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(Strings.alternativesTitle),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 24.sp,
                    lineHeight = 30.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = DeliveryMode.fontFamily(),
                )

                // The spinner and the list below are driven by the same isLoading flag with
                // opposite visibility, so once the animations settle only one of them is shown.
                AnimatedVisibility(
                    visible = alternativesState.isLoading,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    CircularProgressIndicator()
                }
            }
        }


        // While loading, the list stays hidden even if an earlier alternatives list is present.
        // When the filtered list is empty, nothing appears between the header and the cancel row.
        AnimatedVisibility(
            visible = !alternativesState.isLoading,
            enter = slideInVertically() + expandVertically(),
            exit = slideOutVertically() + shrinkVertically()
        ) {
            Column {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth(),
                    content = {
                        items(
                            items = alternativesToShow,
                        ) { alternativeProduct ->
                            val alternativeGardetorItem = GardetorItem(alternativeProduct)
                            // Each alternative product is wrapped in a new GardetorItem, and that
                            // same instance goes to the card and into the action. The action is
                            // sent before onDismissRequest, so the caller has the choice before
                            // the sheet starts closing.
                            GardetorItemCard(
                                item = alternativeGardetorItem,
                                onClick = {
                                    onGardetorAction(
                                        SwogoAction.AlternativeClicked(
                                            bundle = gardetorBundle,
                                            targetItem = gardetorItem,
                                            item = alternativeGardetorItem
                                        )
                                    )
                                    onDismissRequest()
                                },
                            )
                        }
                    },
                )
            }
        }

        // Cancel button
        HorizontalDivider()
        // Modifier order matters here. The outer padding insets the border 18dp from the edges,
        // and the clip keeps the ripple inside the rounded shape. The padding placed after
        // clickable lies inside the tap area, so the 12dp vertical space also responds to touch.
        Text(
            stringResource(Strings.alternativesSubtitle),
            modifier = Modifier
                .padding(horizontal = 18.dp)
                .padding(top = 24.dp, bottom = 12.dp)
                .border(
                    width = 1.dp,
                    color = Color.LightGray,
                    shape = RoundedCornerShape(24.dp)
                )
                .clip(RoundedCornerShape(24.dp))
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(bounded = false),
                    onClick = onDismissRequest
                )
                .padding(vertical = 12.dp)
                .wrapContentHeight(Alignment.CenterVertically),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 21.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = DeliveryMode.fontFamily(),
            textAlign = TextAlign.Center,
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlternativesBottomSheet(
    gardetorItem: GardetorItem,
    gardetorBundle: GardetorBundle,
    alternativesState: GardetorUseCase.AlternativesState,
    onGardetorAction: (SwogoAction) -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Skipping the partially expanded state opens the sheet straight to full height, so hide()
    // animates from fully expanded to hidden.
    val bottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Swiping the sheet down or tapping outside it calls onDismissRequest directly, bypassing the
    // closeBottomSheet flag and its hide() call.
    ModalBottomSheet(
        onDismissRequest = onDismissRequest,
        sheetState = bottomSheetState,
        containerColor = MaterialTheme.colorScheme.surface,
        contentColor = MaterialTheme.colorScheme.surface,
        tonalElevation = 0.dp
    ) {
        // The flag starts false and is only ever set to true, by the card tap or the cancel row
        // inside AlternativesContent.
        val closeBottomSheet = remember { mutableStateOf(false) }
        // The effect is keyed on the flag, so it runs once with false at first composition and
        // does nothing. It restarts when the flag turns true.
        LaunchedEffect(closeBottomSheet.value) {
            // Hide the sheet with its animation before notifying the caller
            if (closeBottomSheet.value) {
                // hide() suspends until the closing animation ends, so the caller's dismissal
                // waits until the sheet is off screen.
                bottomSheetState.hide()
                onDismissRequest()
            }
        }
        // The caller's onDismissRequest is replaced here, so a dismissal from the content always
        // goes through the animated hide first.
        AlternativesContent(
            gardetorItem = gardetorItem,
            gardetorBundle = gardetorBundle,
            alternativesState = alternativesState,
            onGardetorAction = onGardetorAction,
            onDismissRequest = { closeBottomSheet.value = true },
        )
    }
}
