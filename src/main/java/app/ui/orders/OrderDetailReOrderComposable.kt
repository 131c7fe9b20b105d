/*
 * Renders a reorder screen with a title, a subtitle and a scrollable list of past order entries,
 * and a full-width button below that shows how many entries are selected. Each row shows a
 * selection control, an image, a name, an optional promotion and a price. Selection is not stored
 * here: the checkmarks and the button count come only from the isSelected flags of the entries
 * passed in, so they change only when the caller passes a new list. A row's selection control
 * reports only its product code through onSelect, and the button forwards taps to
 * onProductsReorder. While showItemLoadingIndicator is true, a translucent overlay covers the
 * screen and absorbs taps.
 */
package app.ui.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.R
import app.ext.productImageUrl
import app.order.ui.OnlineOrderEntryUiModel
import app.ui.common.KVLoading
import app.ui.common.asyncImage
import app.ui.common.entryBasePrice
import app.ui.common.kvButton
import app.ui.common.standardPrice
import cart.entry.EntryPromotion
import cart.entry.EntrySelector
import com.gartetra.asw.consumer2.network.model.product.StockLevelStatus
import app.ui.popup.noRippleClickable
import ui.theme.ColorPalette
import ui.theme.IconSets.primaryIcons as PoppinsFamily
import nl.brisavio.customer.utils.StateViewModel.isBottomBarVisible as isFlagSet

/**
 * Stacks the screen content and the optional loading overlay in one Box, so the overlay is drawn
 * above the list and the button.
 */
@Composable
fun OrderDetailReOrderComposable(
  modifier: Modifier = Modifier,
  entries: List<OnlineOrderEntryUiModel>,
  onSelect: (String) -> Unit,
  showItemLoadingIndicator: Boolean = false,
  onProductsReorder: () -> Unit,
) {
  Box(
    modifier = modifier
      .fillMaxSize()
      .background(Color.White),
  ) {
    ConstraintLayout(
      modifier = modifier
        .fillMaxSize()
        .background(Color.White),
    ) {
      // The list area takes its height from the space left above the button, so the button keeps
      // its place at the bottom however many entries there are.
      val (mainContainer, productContainer) = createRefs()
      Column(
        modifier = modifier
          .constrainAs(mainContainer) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(productContainer.top)
            width = Dimension.fillToConstraints
            // fillToConstraints on both axes makes the column stretch between the parent top and
            // the button's top edge, so the LazyColumn scrolls instead of running under the
            // button.
            height = Dimension.fillToConstraints
          }
          .fillMaxSize()
          .background(Color.White),
      ) {
        Text(
          text = stringResource(id = R.string.re_order_title),
          modifier = Modifier.padding(horizontal = 16.dp),
          style = TextStyle(
            color = ColorPalette.textPrimary,
            fontSize = 24.sp,
            fontWeight = FontWeight(700),
            fontFamily = PoppinsFamily,
            lineHeight = 30.sp,
          ),
        )
        Text(
          text = stringResource(id = R.string.re_order_subtitle),
          modifier = Modifier.padding(horizontal = 16.dp),
          style = TextStyle(
            color = ColorPalette.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight(400),
            fontFamily = PoppinsFamily,
            lineHeight = 20.sp,
          ),
        )
        HorizontalDivider(
          modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
          thickness = 1.dp,
          color = ColorPalette.divider
        )
        LazyColumn(
          modifier = Modifier.fillMaxWidth()
        ) {
          // The Boolean that the row's selector passes to onCheck is discarded, and only the
          // entry's product code reaches onSelect.
          items(entries) { entry ->
            OrderDetailReOrderProductComposable(
              orderEntry = entry,
              onCheck = { onSelect(entry.productCode) }
            )
          }
        }
      }
      // Pinned to the parent's bottom and stretched between its start and end. Its measured height
      // sets where the list area above it ends.
      Box(
        modifier = Modifier
          .constrainAs(productContainer) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
            width = Dimension.fillToConstraints
          },
      ) {
        remember { isFlagSet() }
        // The count is recalculated on every recomposition from the current entries. For example,
        // five entries with two marked isSelected give 2 as the format argument of
        // re_order_btn_count.
        kvButton(
          text = stringResource(id = R.string.re_order_btn_count, entries.filter { it.isSelected }.size),
          textStyle = TextStyle(
            color = Color.White,
            fontSize = 21.sp,
            fontWeight = FontWeight(700),
            fontFamily = PoppinsFamily,
            lineHeight = 24.sp,
          ),
          modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth(),
          height = 48.dp,
          onClick = onProductsReorder,
        )
      }
    }
    // Declared after the ConstraintLayout in the same Box, so it is drawn on top. The empty click
    // handler consumes taps so the rows and the button underneath do not react while loading.
    if (showItemLoadingIndicator) {
      KVLoading(
        modifier = Modifier
          .noRippleClickable {
            // disable click actions while showing loading
          }
          .fillMaxSize()
          .background(color = Color.White.copy(alpha = 0.5f)),
        size = 40.dp,
      )
    }
  }
}

/**
 * Lays out one entry as a row: the selector at the start, an 80dp image, and a text column that
 * holds the name, an optional description, an optional promotion and one of three price forms. A
 * divider is placed under whichever of the image or the column ends lower.
 */
@Composable
fun OrderDetailReOrderProductComposable(
  orderEntry: OnlineOrderEntryUiModel,
  onCheck: (Boolean) -> Unit,
) {
  ConstraintLayout(
    modifier = Modifier
      .fillMaxWidth(),
  ) {
    val (selection, productImage, productItem, itemDivider) = createRefs()
    // Any missing link in the orderEntry, product or stock chain yields null here.
    val stockStatus = orderEntry.orderEntry?.product?.stock?.stockLevelStatus
    // The selector is disabled only for OUT_OF_STOCK. A null stock status also enables it, because
    // null is not equal to OUT_OF_STOCK.
    EntrySelector(
      modifier = Modifier
        .constrainAs(selection) {
          start.linkTo(parent.start)
          top.linkTo(parent.top)
          bottom.linkTo(parent.bottom)
        },
      isSelected = orderEntry.isSelected,
      isEnabled = stockStatus != StockLevelStatus.OUT_OF_STOCK,
      onSelect = onCheck
    )
    val imageUrl = orderEntry.orderEntry?.product?.productImageUrl()
    asyncImage(
      imageUrl = imageUrl,
      imageModifier = Modifier
        .constrainAs(productImage) {
          top.linkTo(parent.top, margin = 16.dp)
          // goneMargin is used only if the selector is laid out as gone. In that case the image
          // sits 16dp from the row's start.
          start.linkTo(selection.end, goneMargin = 16.dp)
        }
        .size(80.dp),
      contentScale = ContentScale.Crop,
    )
    Column(
      modifier = Modifier
        .constrainAs(productItem) {
          start.linkTo(productImage.end, margin = 16.dp)
          top.linkTo(parent.top, margin = 16.dp)
          end.linkTo(parent.end, margin = 16.dp)
          // Stretches between the image's end and the parent's end, so long names wrap or
          // ellipsize within this width instead of pushing past the row.
          width = Dimension.fillToConstraints
        }
    ) {
      // Falls back to an empty title when the entry or its product is missing, so the Text is
      // still laid out.
      val productTitle = orderEntry.orderEntry?.product?.name ?: ""
      Text(
        text = productTitle,
        modifier = Modifier.padding(end = 16.dp),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = TextStyle(
          color = ColorPalette.textPrimary,
          fontSize = 16.sp,
          fontWeight = FontWeight.Bold,
          fontFamily = PoppinsFamily,
          lineHeight = 20.sp,
        ),
      )
      // The description Text is added only when a short description exists, so rows without one
      // are shorter.
      orderEntry.orderEntry?.product?.shortDescription?.let {
        Text(
          text = it,
          style = TextStyle(
            color = ColorPalette.textSecondary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = PoppinsFamily,
            lineHeight = 20.sp,
          ),
        )
      }

      // Only the first applied promotion and the first missed offer are read.
      val promotionCode = orderEntry.orderEntry?.appliedPromotions?.firstOrNull()?.message
      val promotionTitle = orderEntry.orderEntry?.missedOfferMessages?.firstOrNull()?.title
      // The banner is shown if either value exists. Its text prefers the applied promotion's
      // message over the missed offer's title and is uppercased, so "save 10%" is shown as "SAVE
      // 10%".
      if ((promotionCode != null) || (promotionTitle != null)) {
        // isFirst is true when there are no missed offer messages. isSecond also requires
        // longDescription to be non-empty, or, if it is empty, fallbackDescription to be
        // non-empty. For example, "" and "text" gives true.
        EntryPromotion(
          modifier = Modifier
            .padding(
              top = 8.dp
            ),
          promotion = orderEntry,
          text = (promotionCode ?: (promotionTitle ?: "")).uppercase(),
          isFirst = orderEntry.orderEntry?.missedOfferMessages.isNullOrEmpty(),
          isSecond = orderEntry.orderEntry?.missedOfferMessages.isNullOrEmpty() &&
              orderEntry.longDescription.ifEmpty { orderEntry.fallbackDescription }.isNotEmpty()
        )
      }

      // Only one price form is shown. A discounted price takes precedence over redeemable points,
      // and the standard price is used only when neither applies.
      if (orderEntry.hasDiscountedPrice) {
        entryBasePrice(
          modifier = Modifier
            .padding(
              top = 8.dp
            ),
          priceText = orderEntry.priceText,
          labelText = null,
          formattedBasePrice = orderEntry.formattedBasePrice
        )
      } else if (orderEntry.hasRedeemablePoints) {
        // Shows the point amount in a 21sp span, then a space, then the points label in a 14sp
        // span. Both spans use the points color.
        Text(
          text = buildAnnotatedString {
            withStyle(
              SpanStyle(
                color = ColorPalette.pointsText,
                fontSize = 21.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = PoppinsFamily,
              )
            ) {
              append(orderEntry.orderEntry?.redeemLoyaltyPointsForProduct.toString())
            }
            append(" ")
            withStyle(
              SpanStyle(
                color = ColorPalette.pointsText,
                fontSize = 14.sp,
                fontWeight = FontWeight.ExtraBold,
                fontFamily = PoppinsFamily,
              )
            ) {
              append(stringResource(id = R.string.digital_points))
            }
          },
          style = TextStyle(
            fontSize = 21.sp,
            textAlign = TextAlign.Start,
          ),
        )
      } else {
        // Plain price without a suffix, used for entries with neither a discount nor redeemable
        // points.
        standardPrice(
          modifier = Modifier
            .padding(
              top = 8.dp
            ),
          priceText = orderEntry.priceText,
          suffix = null
        )
      }
    }

    // The barrier sits at the lower bottom edge of the image and the text column. For example, the
    // image ends at 16 + 80 = 96dp, so a column ending at 120dp moves the barrier to 120dp.
    val contentBottom = createBottomBarrier(productImage, productItem)
    HorizontalDivider(
      modifier = Modifier
        .padding(top = 16.dp)
        .constrainAs(itemDivider) {
          // The divider is placed below the lower of the image and the text column, so long
          // titles or promotions stay above it.
          top.linkTo(contentBottom, margin = 16.dp)
          start.linkTo(parent.start)
          end.linkTo(parent.end)
          width = Dimension.fillToConstraints
        },
      thickness = 1.dp,
      color = ColorPalette.divider
    )
  }
}
