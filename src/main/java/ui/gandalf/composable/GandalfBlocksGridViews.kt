/*
 * Renders a grid of banner and product slots in Compose by inflating an Android view layout inside
 * AndroidView. BlocksGridComponent sets the grid title, matches the FlexboxLayout's child count to
 * the slot list and passes each cell to bindBlockSlot. That function sizes the cell from the
 * screen width and the slot's lengths, then takes either the product path (bindProduct) or the
 * banner path (bindBannerImage). The click listeners set while binding call the caller's
 * callbacks. A product tap depends on the ShowPDP config flag, a banner tap opens its link, and
 * add-to-cart fires only for IN_STOCK products.
 */
package ui.gandalf.composable

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.textview.MaterialTextView
import com.gartetra.asw.consumer2.network.extension.getPrimaryImageOrNull
import com.gartetra.asw.consumer2.network.extension.product.getBackgroundColor
import com.gartetra.asw.consumer2.network.model.product.Product
import product.helpers.topPromotion
import com.gartetra.asw.consumer2.network.model.product.StockLevelStatus
import com.gartetra.aswgandalf.model.GandalfBannerBlockSlotComponent
import com.gartetra.aswgandalf.model.GandalfBlockSlotComponent
import com.gartetra.aswgandalf.model.GandalfBlocksGridComponent
import com.gartetra.aswgandalf.model.GandalfProductBlockSlotComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import app.di.ConfigKey2
import app.di.DisplayUtils
import databinding.BlocksGridItemBinding
import kotlin.math.abs
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import nl.brisavio.customer.app.core.KVUtils
import nl.brisavio.customer.ui.widget.NormalTextView
import nl.brisavio.customer.utils.DeviceUtils
import nl.brisavio.customer.utils.PriceFormatter

/**
 * All binding happens inside factory, which AndroidView runs when it creates the view; no update
 * block is given, so the views keep what was bound at that point. Every callback is optional, and
 * a null callback makes the matching tap do nothing.
 */
@Composable
fun BlocksGridComponent(
    component: GandalfBlocksGridComponent,
    blocks: List<GandalfBlockSlotComponent?>?,
    onProductSelected: ((Product) -> Unit)? = null,
    onObjectWithUrlSelected: ((Uri, String?) -> Unit)? = null,
    onProductAddedToCart: ((Product) -> Unit)? = null
) {
    AndroidView(
        factory = { context ->
            BlocksGridItemBinding.inflate(LayoutInflater.from(context)).let { binding ->
                val root = binding.root
                binding.root.requireViewById<LinearLayout>(R.id.divider).setBackgroundColor(ContextCompat.getColor(context, R.color.warm_gray))
                val title = binding.root.requireViewById<TextView>(R.id.title)
                // The FlexboxLayout holds exactly one grid_list_item child per banner or product
                // slot once the reconciliation below has run.
                val displayListContainer = binding.root.requireViewById<FlexboxLayout>(R.id.gridItemsList)
                title.setText(KVUtils.htmlToText(component.title))
                blocks?.let {
                    // Banner and product slots are laid out here; null entries in the list get no
                    // cell.
                    val banners = it.filter { slot -> slot is GandalfBannerBlockSlotComponent || slot is GandalfProductBlockSlotComponent }.filterNotNull()
                    // Add or remove child views until there is one per slot
                    val diff = banners.size - displayListContainer.childCount
                    // The sign of diff decides the action, so extra cells are inflated or the
                    // surplus removed from the front until the count matches the slots.
                    repeat(abs(diff)) {
                        // With 5 slots and 2 existing children, diff is 3 and three cells are
                        // appended; with 2 slots and 5 children, diff is -3 and the first three
                        // children are removed.
                        if (diff > 0) displayListContainer.addView(View.inflate(context, R.layout.grid_list_item, null)) else displayListContainer.removeViewAt(0)
                    }
                    banners.forEachIndexed { index, block ->
                        val blockView = displayListContainer.getChildAt(index)
                        // Child index matches slot index after reconciliation. isBlog is left at
                        // its default false, so each cell gets a fixed height and the blog title
                        // stays hidden.
                        bindBlockSlot(blockView, context, block, onProductSelected, onProductAddedToCart, onObjectWithUrlSelected)
                    }
                    displayListContainer.invalidate()
                }
                root
            }
        }, modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp))
}

/**
 * Every id looked up here must exist in the cell layout, because requireViewById throws
 * IllegalArgumentException when a view is missing.
 */
private fun bindBlockSlot(
    view: View,
    context: Context,
    block: GandalfBlockSlotComponent,
    onProductSelected: ((Product) -> Unit)? = null,
    onProductAddedToCart: ((Product) -> Unit)? = null,
    onObjectWithUrlSelected: ((Uri, String?) -> Unit)? = null,
    isBlog: Boolean = false
) {
    val blockContainer = view.requireViewById<CardView>(R.id.blockContainer)
    val thumbnail = view.requireViewById<ImageView>(R.id.thumbnail)
    val productComponent = view.requireViewById<RelativeLayout>(R.id.productComponent)
    val secondarySection = view.requireViewById<LinearLayout>(R.id.secondarySection)
    // Only shown on blog
    val title = view.requireViewById<TextView>(R.id.blogTitle)
    // The spacing dimension is doubled, so one gap's worth is counted for each of the two columns.
    val spacing = context.resources.getDimensionPixelSize(R.dimen.grid_cell_spacing) * 2
    // Integer pixel math: a 1080 px screen with a 16 px spacing dimension gives spacing 32 and
    // unitDimension (1080 - 32) / 2 = 524.
    val unitDimension = (DeviceUtils.getScreenWidth(context) - spacing) / 2

    // A LONG length doubles the unit, so a LONG-by-LONG slot on that screen is 1048 by 1048 px and
    // spans both columns and two rows.
    val blockWidth = if (block.horizontalLength == GandalfBlockSlotComponent.Size.LONG) unitDimension * 2 else unitDimension
    val blockHeight = if (block.verticalLength == GandalfBlockSlotComponent.Size.LONG) unitDimension * 2 else unitDimension
    // In blog mode only the card gets the fixed height and the cell wraps its content so the title
    // can sit below the card; otherwise the cell has the fixed size and the card fills it.
    if (isBlog) {
        blockContainer.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, blockHeight)
        view.layoutParams = FlexboxLayout.LayoutParams(blockWidth, WRAP_CONTENT)
    } else {
        blockContainer.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        view.layoutParams = FlexboxLayout.LayoutParams(blockWidth, blockHeight)
    }
    when (block) {
        is GandalfProductBlockSlotComponent -> {
            // Only vertically LONG product cells have room for the secondary section.
            val showSecondarySection = block.verticalLength == GandalfBlockSlotComponent.Size.LONG
            // When gandalfProduct is null this branch sets nothing, so the cell keeps whatever
            // visibility and content its layout already had.
            block.gandalfProduct?.let { product ->
                thumbnail?.setVisibility(View.GONE)
                productComponent?.setVisibility(View.VISIBLE)
                secondarySection?.visibility = if (showSecondarySection) View.VISIBLE else View.GONE
                bindProduct(view, context, product, onProductSelected, onObjectWithUrlSelected, onProductAddedToCart)
            }
        }

        is GandalfBannerBlockSlotComponent -> {
            thumbnail?.visibility = View.VISIBLE
            productComponent?.visibility = View.GONE
            bindBannerImage(thumbnail, context, block, onObjectWithUrlSelected)
            if (isBlog) {
                title?.visibility = View.VISIBLE
                title?.text = block.name
            } else {
                title?.visibility = View.GONE
            }
        }
    }
}

/**
 * Every label, badge and button state is set on each call, so that a cell which already shows one
 * product shows the new product correctly.
 */
fun bindProduct(
    view: View,
    context: Context,
    product: Product,
    onProductSelected: ((Product) -> Unit)?,
    onObjectWithUrlSelected: ((Uri, String?) -> Unit)?,
    onProductAddedToCart: ((Product) -> Unit)?
) {
    val title = view.requireViewById<TextView>(R.id.title)
    val subTitle = view.requireViewById<NormalTextView>(R.id.subtitle)
    val badgeImage = view.requireViewById<MaterialTextView>(R.id.priceFastlane)
    val priceAmountPrimary = view.requireViewById<NormalTextView>(R.id.priceAmountPrimary)
    val priceAmountSecondary = view.requireViewById<NormalTextView>(R.id.priceAmountSecondary)
    val oldPriceAmount = view.requireViewById<NormalTextView>(R.id.oldPriceAmount)
    val oldPriceLabel = view.requireViewById<NormalTextView>(R.id.oldPriceLabel)
    val layoutOldPrice = view.requireViewById<LinearLayoutCompat>(R.id.priceLayoutOld)
    val mediumDescription = view.requireViewById<NormalTextView>(R.id.const_mediumDescription)
    val buttonAddToCart = view.requireViewById<RelativeLayout>(R.id.buttonAddToCart)
    val productName = view.requireViewById<NormalTextView>(R.id.productName)
    val topBadgeImageView = view.requireViewById<ImageView>(R.id.topBadge)
    val tvPriceFastlane = view.requireViewById<TextView>(R.id.tvPriceFastlane)

    // Title and subtitle start hidden; the config branch at the end fills in only their text. For
    // the price, a formattedValue of "€ 12,99" becomes "12,99" and then ["12", "99"], which is
    // shown as "12." and "99".
    title.visibility = View.GONE
    subTitle.visibility = View.GONE
    // format price without currency symbol,
    // then split price into two parts, separated by ','
    product.price?.formattedValue?.replace("€", "")?.replace(" ", "")?.split(",")?.let { prices ->
        priceAmountPrimary.text = "${prices[0]}."
        // A formatted value with no comma yields a one-element list, and the secondary part is
        // then left empty.
        priceAmountSecondary.text = prices.getOrElse(1) { "" }
    }

    // A null fastlane counts as false. INVISIBLE keeps the badge's space, so the layout does not
    // shift between products.
    if (product.fastlane == true) {
        badgeImage.visibility = View.VISIBLE
    } else {
        badgeImage.visibility = View.INVISIBLE
    }
    // Null or blank both count as having no old price. The texts are cleared as well as the row
    // hidden.
    if (product.price?.formattedOldValue.isNullOrBlank()) {
        oldPriceAmount?.text = null
        oldPriceLabel?.text = null
        layoutOldPrice?.visibility = View.GONE
    } else {
        // An old value of "€15,49" is shown as "15.49", which matches the dot the primary price
        // uses.
        oldPriceAmount?.text = product.price?.formattedOldValue?.replace("€", "")?.replace(",", ".")
        // Dots in the label key become underscores before the localized lookup, so "a.b" is looked
        // up as "a_b".
        val oldLabel = PriceFormatter.getLocalizedString(context, product.price?.oldValueLabel?.replace(".", "_"))
        oldPriceLabel?.text = oldLabel
        layoutOldPrice?.visibility = View.VISIBLE
        // The strike-through flag is OR-ed in and keeps the other paint flags.
        oldPriceAmount?.paintFlags = oldPriceAmount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }
    val productImage = view.requireViewById<ImageView>(R.id.productImage)
    //Set product image
    product.images?.getPrimaryImageOrNull()?.let { image ->
        val imageURL = KVUtils.buildImageUrl(view.context, image)
        // The fallback drawable applies only when the built URL is null. With no primary image, no
        // load is started at all.
        Glide.with(view.context).load(imageURL).apply(RequestOptions().fallback(R.mipmap.placeholder_product)).into(productImage)
    }
    mediumDescription?.text = product.shortDescription
    // The whole cell is the tap target for the product; the add-to-cart button below has its own
    // listener.
    view.setOnClickListener { onProductClicked(onProductSelected, product, onObjectWithUrlSelected, it) }
    // Any status other than IN_STOCK, including a missing stock object, dims the button and
    // installs a no-op listener.
    if (product.stock?.stockLevelStatus != StockLevelStatus.IN_STOCK) {
        buttonAddToCart.alpha = 0.5f
        buttonAddToCart.setOnClickListener { onOutOfStockClick(it) }
    } else {
        buttonAddToCart.alpha = 1f
        buttonAddToCart.setOnClickListener { onAddToCartClick(onProductAddedToCart, product, it) }
    }

    // TextUtils.isEmpty treats null as empty. INVISIBLE keeps the row height for nameless
    // products.
    if (TextUtils.isEmpty(product.name)) {
        productName.visibility = View.INVISIBLE
    } else {
        productName.visibility = View.VISIBLE
        productName.text = KVUtils.htmlToText(product.name)
    }
    // Show Top badge
    val topBadgeUrl = product.topPromotion?.badge?.image?.url
    if (!TextUtils.isEmpty(topBadgeUrl)) {
        topBadgeImageView.visibility = View.VISIBLE

        val imageUrl = KVUtils.buildImageUrl(view.context, topBadgeUrl)
        Glide.with(view.context).load(imageUrl).into(topBadgeImageView)
    } else {
        topBadgeImageView.visibility = View.GONE
    }
    // Show roundelCategoryBadge
    val roundelBadge = product.roundelCategoryBadge
    if (roundelBadge != null) {
        // Both branches leave tvPriceFastlane hidden; when a badge exists, its label and
        // background colour are still filled in.
        tvPriceFastlane.visibility = View.GONE
        tvPriceFastlane.text = roundelBadge.label
        tvPriceFastlane.setBackgroundColor(roundelBadge.getBackgroundColor(context))
    } else {
        tvPriceFastlane.visibility = View.GONE
    }

    // With this flag on, the brand name goes into title and the product name into a bold subtitle.
    // Their visibility stays as it was set at the top.
    if (KVUtils.getBooleanConfig(context, ConfigKey2.HomepageProductsType2)) {

        // Set product title
        val titleStr: String? = product.masterBrand?.name
        // The text passes through htmlToText and then Html.fromHtml before toString, so markup
        // left after the first pass is stripped as well.
        title.text = Html.fromHtml(KVUtils.htmlToText(titleStr)).toString()

        // Set product description
        val descriptionStr = KVUtils.htmlToText(product.name)
        subTitle.text = descriptionStr
        // Passing the current typeface keeps its family and adds only the bold style.
        subTitle.setTypeface(subTitle.typeface, Typeface.BOLD)
    }
}

private fun bindBannerImage(
    view: ImageView,
    context: Context,
    block: GandalfBannerBlockSlotComponent?,
    onObjectWithUrlSelected: ((Uri, String?) -> Unit)?
) {
    val banner = block?.banner
    // The listener is attached before the image loads, so the banner is tappable even while the
    // placeholder shows.
    view.setOnClickListener { onBannerClick(banner, block, onObjectWithUrlSelected, it) }
    val image = banner?.media?.url
    val url = KVUtils.buildImageUrl(context, image)
    // placeholder_product shows both while loading and on failure. Corners are rounded by
    // DisplayUtils.toDp(3).
    Glide.with(context)
        .load(url)
        .placeholder(R.mipmap.placeholder_product)
        .error(R.mipmap.placeholder_product)
        .apply(RequestOptions().transform(RoundedCorners(DisplayUtils.toDp(3))))
        .into(view)
}

private fun onProductClicked(
    onProductSelected: ((Product) -> Unit)?,
    product: Product,
    onObjectWithUrlSelected: ((Uri, String?) -> Unit)?,
    it: View
) {
    // With ShowPDP on, only onProductSelected is called; otherwise the product's URL is sent as a
    // link.
    if (KVUtils.getBooleanConfig(it.context, ConfigKey2.ShowPDP)) {
        onProductSelected?.invoke(product)
    } else {
        // A null normalized URL becomes an empty string and then an empty Uri. The product name
        // goes along as the second argument.
        onObjectWithUrlSelected?.invoke(Uri.parse(DeepLinkRouter.normalizeUrl(product.url).orEmpty()), product.name)
    }
}

private fun onBannerClick(
    banner: GandalfPromoBannerComponent?,
    block: GandalfBannerBlockSlotComponent?,
    onObjectWithUrlSelected: ((Uri, String?) -> Unit)?,
    it: View
) {
    // The banner's own link takes precedence, and the block's link is used only when the banner or
    // its link is null.
    val url = banner?.urlLink ?: block?.urlLink
    if (url != null) {
        // No title is passed for banners, and with neither link present the tap does nothing.
        onObjectWithUrlSelected?.invoke(Uri.parse(url), null)
    }
}

private fun onAddToCartClick(
    onProductAddedToCart: ((Product) -> Unit)?,
    product: Product,
    it: View
) {
    // The product goes to the callback unchanged, and nothing happens when no callback is set.
    onProductAddedToCart?.invoke(product)
}

/**
 * Setting a listener still makes the button clickable, so the tap is consumed here and does not
 * reach the cell's product-click listener.
 */
private fun onOutOfStockClick(it: View) {
    // Nothing happens for out-of-stock products
}
