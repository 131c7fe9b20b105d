/*
 * Formats Price amounts as strings with two decimals, rounded half up; for example, 3.456 becomes
 * "3.46".
 */
package app.ext

import android.content.Context
import com.gartetra.asw.consumer2.network.model.Price
import java.math.BigDecimal
import java.math.RoundingMode
import nl.brisavio.customer.utils.PriceFormatter as ResourceUtils

/**
 * Null counts as 0.0 and gives "0.00". The BigDecimal holds the exact binary value of the double.
 */
fun formatPrice(value: Double?) = BigDecimal(value ?: 0.0).setScale(
    2,
    RoundingMode.HALF_UP
).toString()

/**
 * Looks up the string resource named by [Price.oldValueLabel], with dots replaced by underscores.
 */
fun Price?.oldValueLabelText(context: Context) =
    this?.oldValueLabel?.replace(".", "_")?.let { ResourceUtils.getLocalizedString(context, it) }

/**
 * A missing old value gives null here, whereas oldValueUnchecked gives "0.00".
 */
val Price?.oldValue get() = this?.oldValue?.let { formatPrice(it) }

val Price?.oldValueUnchecked get() = formatPrice(this?.oldValue)

val Price?.value get() = formatPrice(this?.value)

/**
 * A value of exactly 0.0 gives null, the same as a missing value.
 */
val Price?.valueOrNull: String?
    get() {
        return this?.value?.let {
            if (it == 0.0) return@let null
            BigDecimal(it).setScale(
                2,
                RoundingMode.HALF_UP
            ).toString()
        }
    }
