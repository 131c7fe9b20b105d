/*
 * Fills a price view binding from a product. Loyalty products show a points count. Priced products
 * show the price split into whole and decimal parts, plus an optional previous price with a
 * localized label. setPriceText splits each formatted string, and a missing product or price hides
 * the whole container.
 */
package ui.helpers

import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import com.gartetra.asw.consumer2.network.model.product.Product
import databinding.PriceBinding
import nl.brisavio.customer.R
import nl.brisavio.customer.utils.PriceFormatter

/**
 * Removes the euro sign and spaces, then splits on the comma, so "€ 1,99" gives "1." and "99". Any
 * other shape, such as no comma or two commas, blanks both views.
 */
private fun setPriceText(
    value: String?,
    integerPriceTextView: TextView,
    decimalPricaTextView: TextView
) {
    val price = value?.replace("€", "")?.replace(" ", "")?.split(",")

    if (price != null && price.size == 2) {
        integerPriceTextView.text = String.format("%s.", price[0])
        decimalPricaTextView.text = price[1]
    } else {
        integerPriceTextView.text = ""
        decimalPricaTextView.text = ""
    }
}

fun PriceBinding.bindProductPrice(item: Product?) {
    if (item == null) {
        this.container.visibility = GONE
        return
    }

    if (item.isLoyaltyProduct == true) {
        // When no points value exists, the whole price block is hidden instead.
        val points = item.loyaltyProductPoints?.toInt()

        points?.let { value ->
            this.priceDec.text = ""
            this.priceInt.text = "${value} ${this.priceInt.context.getString(R.string.loyalty_currency_points)}"
            this.markdownContainer.visibility = GONE
            this.container.visibility = VISIBLE
        }

        if (points == null) {
            this.container.visibility = GONE
        }

        // Loyalty products stop here, so the regular price and markdown texts are not bound for
        // them.
        return
    }

    if (item.price == null) {
        this.container.visibility = GONE
        return
    }

    // bind product price data
    item.price?.formattedValue?.let {
        setPriceText(it, this.priceInt, this.priceDec)
    }

    // bind markdown price data and label
    if (item.price?.formattedOldValue?.isNullOrBlank() == false) {
        item.price?.formattedOldValue?.let {
            setPriceText(it, this.markdownPriceInt, this.markdownPriceDec)
        }

        // change label message
        this.markdownLabel.text =
            PriceFormatter.getLocalizedString(
                this.markdownLabel.context,
                item.price?.oldValueLabel?.replace(".", "_")
            )

        // show strike through effect if label is "product.pricetag.from"
        if (item.price?.oldValueLabel == "product.pricetag.from") {
            // Only the strike-through bit is set or cleared, so the other paint flags are kept and
            // a rebound view does not keep an earlier strike.
            this.markdownPriceInt.paintFlags = this.markdownPriceInt.paintFlags or STRIKE_THRU_TEXT_FLAG
        } else {
            this.markdownPriceInt.paintFlags = this.markdownPriceInt.paintFlags and STRIKE_THRU_TEXT_FLAG.inv()
        }
        this.markdownContainer.visibility = VISIBLE
    } else {
        // Clears the markdown texts so values from a previously bound product cannot reappear.
        this.markdownPriceInt.text = null
        this.markdownPriceDec.text = null
        this.markdownLabel.text = null
        this.markdownContainer.visibility = GONE
    }

    this.container.visibility = VISIBLE
}
