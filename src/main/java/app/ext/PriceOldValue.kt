package app.ext

import android.content.Context
import com.gartetra.asw.consumer2.network.model.Price

/** The price before the discount, formatted as formatValue does; null when there is none. */
fun Price?.formatOldValue(): String? = this?.oldValue?.let { formatPrice(it) }

/** The label the backend sends with the old price; null when absent or blank. */
@Suppress("UNUSED_PARAMETER")
fun Price?.getOldValueLabelText(context: Context): String? = this?.oldValueLabel?.takeIf { it.isNotBlank() }
