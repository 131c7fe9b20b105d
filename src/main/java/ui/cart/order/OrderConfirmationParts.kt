/*
 * Composables for the order confirmation screen: a promotional banner, the newsletter confirmation
 * content, the status timeline, a delivery group card and a customer service card. All text uses
 * the two styles defined at the top, so font, colour and line height change in one place. Each
 * part passes user actions up through callbacks and holds no state, except OrderStepItem, which
 * remembers whether its product list is expanded.
 */
package ui.cart.order

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.KVButton
import ui.order.OrderStepUiModel
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * A getter, so the style is rebuilt on every read and picks up the current ColorPalette and
 * IconSets values: 16 sp text on 20 sp lines.
 */
private val bodyStyle get() = TextStyle(color = ColorPalette.textPrimary, fontSize = 16.sp, fontFamily = IconSets.fontFamily, lineHeight = 20.sp)
/**
 * Built from bodyStyle, so its colour and font family always match the body text.
 */
private val titleStyle get() = bodyStyle.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold, lineHeight = 22.sp)

/** A confirmation-screen banner: [OrderConfirmationBanner] with a label, title, description and image. */
@Composable
fun MembershipBanner(
    modifier: Modifier = Modifier,
    label: String? = null,
    title: String,
    description: AnnotatedString,
    buttonText: String,
    backgroundColor: Color = ColorPalette.infoBackground,
    imageStartPadding: Dp = 0.dp,
    imageWidth: Dp,
    imageEndPadding: Dp = 0.dp,
    imageHeight: Dp,
    minHeight: Dp = 0.dp,
    image: Painter,
    isLoading: Boolean = false,
    onButtonClick: () -> Unit,
) {
    // The text's end padding is the image's whole footprint minus 24 dp, e.g. start 8, width 100
    // and end 0 give 84 dp; imageHeight alone sets the image size, and minHeight becomes a lower
    // height bound.
    OrderConfirmationBanner(
        modifier = modifier.heightIn(min = minHeight),
        topText = label,
        text = title,
        annotatedText = description,
        buttonText = buttonText,
        backgroundColor = backgroundColor,
        textEndPadding = imageStartPadding + imageWidth + imageEndPadding - 24.dp,
        imageSize = imageHeight,
        buttonEndPadding = imageEndPadding,
        endImage = image,
        // While loading the button shows its disabled look and ignores clicks.
        enabled = !isLoading,
        onButtonClick = onButtonClick,
    )
}

/** The newsletter sheet's content: the subscription is confirmed, with a close button. */
@Composable
fun OrderConfirmationBanner(
    modifier: Modifier = Modifier,
    subscriptionType: SubscriptionType,
    onClose: () -> Unit,
) {
    Column(modifier = modifier.padding(16.dp)) {
        Text(text = stringResource(R.string.info_newsletter_subscription_success_title), style = titleStyle)
        // Only OFFERS_SUBSCRIPTION shows the member subtitle; every other type shows the generic
        // success body.
        Text(
            text = if (subscriptionType == SubscriptionType.OFFERS_SUBSCRIPTION) stringResource(R.string.member_newsletter_subtitle)
            else stringResource(R.string.info_newsletter_subscription_success_body),
            modifier = Modifier.padding(top = 8.dp),
            style = bodyStyle,
        )
        // The close button reuses the title style with the button text colour, spans the width and
        // only calls onClose.
        KVButton(
            text = stringResource(R.string.order_confirmation_close),
            textStyle = titleStyle.copy(color = ColorPalette.buttonText),
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            containerColor = ColorPalette.buttonBackground,
            onClick = onClose,
        )
    }
}

/** The order's status steps, drawn by [OrderStepsComposable]. */
@Composable
fun OrderStatusTimeline(modifier: Modifier = Modifier, steps: List<OrderStepUiModel>) {
    // An empty list draws nothing at all instead of an empty steps view.
    if (steps.isNotEmpty()) OrderStepsComposable(modifier = modifier, steps = steps)
}

/** One delivery group of the order: its shop, its product count (opens the recap) and, expanded, its products. */
@Composable
fun OrderStepItem(
    modifier: Modifier = Modifier,
    showStepNumber: Boolean,
    isSelected: Boolean,
    step: OrderConfirmationStep,
    onProductsClick: () -> Unit,
    onExpandClick: () -> Unit,
    onCollapseClick: () -> Unit,
    onShopClick: () -> Unit,
) {
    // isSelected only seeds the flag; with no key, later changes of isSelected are ignored while
    // the item stays in composition.
    var expanded by remember { mutableStateOf(isSelected) }
    Column(
        modifier = modifier
            .padding(top = 8.dp)
            .border(1.dp, ColorPalette.border, RoundedCornerShape(8.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A null title shows as empty text; it is clickable only when the step has a shopId.
            Text(
                text = step.title.orEmpty(),
                modifier = Modifier.weight(1f).clickable(enabled = step.shopId != null, onClick = onShopClick),
                style = titleStyle,
            )
            // The chevron appears only with showStepNumber; without it the product list is always
            // shown.
            if (showStepNumber) {
                Icon(
                    painter = painterResource(if (expanded) R.drawable.chevron_down else R.drawable.chevron_right),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp).clickable {
                        // The flag flips first, so the callback reports the new state: going from
                        // collapsed to expanded calls onExpandClick.
                        expanded = !expanded
                        if (expanded) onExpandClick() else onCollapseClick()
                    },
                )
            }
        }
        // Counts entries, not quantities: 3 entries use the plural string with 3, while 1 or 0 use
        // the singular one, and an entry of quantity 4 counts once.
        val count = step.entries.size
        Text(
            text = if (count > 1) stringResource(R.string.order_recap_products, count) else stringResource(R.string.order_recap_product, count),
            modifier = Modifier.padding(top = 8.dp).clickable(onClick = onProductsClick),
            style = bodyStyle.copy(fontWeight = FontWeight.Bold),
        )
        if (expanded || !showStepNumber) {
            // Each line reads as quantity, "x" and name, e.g. "2 x Name"; a null quantity shows 0
            // and a missing product shows an empty name.
            step.entries.forEach { entry ->
                Text(text = "${entry.quantity ?: 0} x ${entry.product?.name.orEmpty()}", modifier = Modifier.padding(top = 4.dp), style = bodyStyle)
            }
        }
    }
}

/** A card that opens customer service. */
@Composable
fun CustomerServiceCard(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Padding comes after clickable, so the whole card, including its 16 dp inset, is the tap
    // target.
    Row(
        modifier = modifier
            .background(ColorPalette.infoBackground, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weighted text takes all free width, pushing the chevron to the end.
        Text(text = stringResource(R.string.account_menu_customer_service), modifier = Modifier.weight(1f), style = titleStyle)
        Spacer(Modifier.size(8.dp))
        Icon(painter = painterResource(R.drawable.chevron_right), contentDescription = null, modifier = Modifier.size(24.dp))
    }
}
