/*
 * Renders a bordered list of in-store order entries. The outer composable walks the entries by
 * index and hands each one to the row composable, flagging every entry but the last so that
 * dividers fall only between rows. Each row is a ConstraintLayout anchored on the 80dp product
 * image. The quantity is centred vertically against the image, and the details column stretches
 * from the image to the parent's end. The divider hangs below the image. Product fields are read
 * through nullable chains, so a missing name renders as empty text and a missing short description
 * drops its line.
 */
package app.ui.orders

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import app.ext.productImageUrl
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.common.asyncImage as AsyncImage
import ui.theme.ColorPalette
import ui.theme.IconSets

@Composable
fun InStoreOrderEntriesComposable(halButton: Modifier = Modifier, entries: List<OnlineOrderEntryUiModel>) {
    // The caller's modifier gets a 1dp rounded outline and 16dp bottom padding, with no top
    // padding, because each row already offsets its image 16dp from its own top.
    Column(
        modifier = halButton
            .border(1.dp, ColorPalette.outline(), RoundedCornerShape(8.dp))
            .padding(bottom = 16.dp),
    ) {
        // For 3 entries, indices 0 and 1 get showDivider = true and index 2 gets false. An empty
        // list emits no rows, leaving only the bordered, padded column.
        entries.indices.forEach { i ->
            InStoreOrderEntryComposable(
                halButton = Modifier.fillMaxWidth(),
                orderEntry = entries[i],
                showDivider = i < entries.size - 1,
            )
        }
    }
}

/**
 * showDivider defaults to true, so a row used on its own shows its divider unless told otherwise.
 */
@Composable
fun InStoreOrderEntryComposable(
    halButton: Modifier = Modifier,
    orderEntry: OnlineOrderEntryUiModel,
    showDivider: Boolean = true,
) {
    ConstraintLayout(
        halButton.fillMaxWidth(),
    ) {

        // The references can point at each other regardless of declaration order; quantity links
        // to image although image is placed after it.
        val (quantity, image, productDetails, divider) = createRefs()

        Text(
            "${orderEntry.quantity}x",
            modifier = Modifier.constrainAs(quantity) {
                // Linking both top and bottom to the image centres the quantity text vertically
                // against it.
                start.linkTo(parent.start, 16.dp)
                top.linkTo(image.top)
                bottom.linkTo(image.bottom)
            },
            style = TextStyle(
                color = ColorPalette.primaryText(),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = IconSets.fontFamily(),
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
        )
        // If the entry, product or URL is null, null is passed straight to AsyncImage, which
        // decides what to draw.
        AsyncImage(
            orderEntry.orderEntry?.product?.productImageUrl(),
            modifier = Modifier
                .constrainAs(image) {
                    top.linkTo(parent.top, 16.dp)
                    // The image starts 16dp after the quantity text, so a wider quantity such as
                    // "12x" pushes the image and details rightward.
                    start.linkTo(quantity.end, 16.dp)
                }
                .size(80.dp),
            contentScale = ContentScale.Crop,
        )

        Column(
            modifier = Modifier
                .constrainAs(productDetails) {
                    start.linkTo(image.end, 16.dp)
                    top.linkTo(image.top)
                    end.linkTo(parent.end, 16.dp)
                    bottom.linkTo(image.bottom)
                    // The width becomes whatever remains between image end plus 16dp and parent
                    // end minus 16dp, so long names ellipsize inside that span.
                    width = Dimension.fillToConstraints
                },
            verticalArrangement = Arrangement.Top,
        ) {

            Text(
                orderEntry.orderEntry?.product?.name ?: "",
                modifier = Modifier.padding(end = 16.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(
                    color = ColorPalette.primaryText(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = IconSets.fontFamily(),
                    lineHeight = 20.sp,
                )
            )

            // A null anywhere along this chain skips the description Text entirely rather than
            // showing a blank line.
            orderEntry.orderEntry?.product?.shortDescription?.let {

                Text(
                    it,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        color = ColorPalette.secondaryText(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = IconSets.fontFamily(),
                        lineHeight = 20.sp,
                    )
                )
            }
        }

        // The divider keeps its place in the layout and is only hidden after the last entry
        Divider(
            modifier = Modifier
                .padding(start = 8.dp, top = 16.dp, end = 8.dp)
                .constrainAs(divider) {
                    // The divider is tied to the image's bottom, not the text column's.
                    top.linkTo(image.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    visibility = if (showDivider) Visibility.Visible else Visibility.Gone
                },
            thickness = 1.dp,
            color = ColorPalette.outline(),
        )
    }
}
