package app.ext

import com.gartetra.asw.consumer2.network.model.Price

/** The price's value with two decimals (callers add the currency symbol); 0.00 when absent. */
fun Price?.formatValue(): String = formatPrice(this?.value)

/** As formatValue, but null when the price has no value. */
fun Price?.formatValueOrNull(): String? = this?.value?.let { formatPrice(it) }
