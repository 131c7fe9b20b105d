package pricing

import app.util.formatPrice
import com.gartetra.asw.consumer2.network.model.Price

/** The price as text ([formatPrice]). */
fun Price.formatted(): String = formatPrice(this)
