/*
 * Shows a marketplace seller's details in a modal bottom sheet. MarketplaceSellerInfoSheet does
 * nothing when it has no model. Otherwise it opens modalBottomSheet and passes the sheet's
 * modifier and close action to MarketplaceSellerInfoComposable. That composable lays out a
 * scrolling column with the logo, then name, registration date, order count, description, delivery
 * info and return policy. Each of those sections appears only when its field is non-null, and the
 * column ends with a close button.
 */
package app.marketplace

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.order.ui.MarketplaceSellerInfoUiModel
import app.ui.common.asyncImage
import app.ui.common.kvButton
import app.ui.common.modalBottomSheet
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * A section is left out entirely when its field is null, so a model with only a logo shows just
 * the logo and the close button. Headings that open a group get 16.dp top padding, and body lines
 * right under them get none.
 */
@Composable
fun MarketplaceSellerInfoComposable(
    modifier: Modifier = Modifier,
    marketplaceInfo: MarketplaceSellerInfoUiModel,
    onDismiss: () -> Unit
) {
    // verticalScroll keeps long descriptions or policies reachable inside the sheet without
    // pushing the close button out of reach. Padding is 16.dp at both sides and 0 at top and
    // bottom.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The logo is drawn on every call, without a null check, at a fixed 50 dp square.
        marketplaceInfo.logo.asyncImage(modifier = Modifier.size(50.dp))

        marketplaceInfo.name?.let {
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = it,
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 24.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 30.sp
                )
            )
        }

        // The formatted date is passed as the format argument of sellerRepresentationSince, so the
        // string resource supplies the wording around it.
        marketplaceInfo.formattedRegistrationDate?.let {
            Text(
                modifier = Modifier,
                text = stringResource(product.helpers.R.string.sellerRepresentationSince, it),
                style = TextStyle(
                    color = ColorPalette.textSecondary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp
                )
            )
        }

        // The count goes through toInt() before it becomes the format argument of numberOfOrders.
        // For a count of 12, the resource string is filled in with 12.
        marketplaceInfo.ordersCount?.let {
            Text(
                modifier = Modifier,
                text = stringResource(product.helpers.R.string.numberOfOrders, it.toInt()),
                style = TextStyle(
                    color = ColorPalette.textSecondary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp
                )
            )
        }

        // The "about seller" heading belongs to the description block, so the heading appears only
        // when a description exists.
        marketplaceInfo.description?.let {
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = stringResource(product.helpers.R.string.aboutSeller),
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp
                )
            )
            Text(
                modifier = Modifier,
                text = it,
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp
                )
            )
        }

        // The delivery heading is nested inside the information check. With information but no
        // label, the body appears without a heading. With a label but no information, nothing
        // appears.
        marketplaceInfo.deliveryInformation?.let {
            marketplaceInfo.deliveryInfoLabel?.let {
                Text(
                    modifier = Modifier.padding(top = 16.dp),
                    text = it,
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(700),
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp
                    )
                )
            }
            Text(
                modifier = Modifier,
                text = it,
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp
                )
            )
        }

        // Here the nesting is reversed and the section depends on the label. With a label but no
        // policy, the heading stands alone. A policy without a label is not shown.
        marketplaceInfo.returnPolicyLabel?.let {
            Text(
                modifier = Modifier.padding(top = 16.dp),
                text = it,
                style = TextStyle(
                    color = ColorPalette.textPrimary(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(700),
                    fontFamily = IconSets.primaryIcons,
                    lineHeight = 20.sp
                )
            )

            marketplaceInfo.returnPolicy?.let {
                Text(
                    modifier = Modifier,
                    text = it,
                    style = TextStyle(
                        color = ColorPalette.textPrimary(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        fontFamily = IconSets.primaryIcons,
                        lineHeight = 20.sp
                    )
                )
            }
        }

        // The close button's onClick is whatever onDismiss the caller passed in. Inside the sheet,
        // that is the sheet's own close action.
        stringResource(id = product.helpers.R.string.product_details_close).kvButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            textStyle = TextStyle(
                fontSize = 21.sp,
                fontWeight = FontWeight(700),
                fontFamily = IconSets.defaultIcons,
                lineHeight = 24.sp,
                color = ColorPalette.buttonText()
            ),
            color = ColorPalette.buttonBackground(),
            borderColor = ColorPalette.buttonBorder(),
            onClick = onDismiss
        )
    }
}

/**
 * modalBottomSheet depends on experimental Material3 API, so this function opts in.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun MarketplaceSellerInfoSheet(marketplaceInfo: MarketplaceSellerInfoUiModel?, onDismiss: () -> Unit) {
    // A null model returns before any sheet is composed, so passing null is the way to hide the
    // sheet.
    marketplaceInfo ?: return
    // The content lambda receives the sheet's modifier and a nullable close action. The close
    // button invokes that action only when it is non-null, while dismissing the sheet by other
    // means is routed to the outer onDismiss.
    return modalBottomSheet(
        onDismiss = { onDismiss() },
        content = { modifier, action ->
            MarketplaceSellerInfoComposable(modifier = modifier, marketplaceInfo = marketplaceInfo, onDismiss = { action?.invoke() })
        }
    )
}
