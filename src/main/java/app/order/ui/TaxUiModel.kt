/*
 * Formats a tax's applied amount to two decimals; a missing tax or amount shows as "0.00".
 */
package app.order.ui

import com.gartetra.asw.consumer2.network.model.order.payment.Tax
import java.math.BigDecimal
import java.math.RoundingMode

data class TaxUiModel(val tax: Tax? = null){
    val formattedAmount = BigDecimal(tax?.appliedAmount?.value ?: 0.0)
        .setScale(2, RoundingMode.HALF_UP).toString()
}
