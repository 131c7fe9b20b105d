/*
 * Formats an Address as display text: a street line, then postal code and town. It also joins the
 * name parts into one full name.
 */
package app.ext

import com.gartetra.asw.consumer2.network.model.address.Address

/**
 * A null address gives null. line2 and pobox are added only when isDelivery is true and line1 is
 * non-null.
 */
fun Address?.formatAddress(isDelivery: Boolean = false): String? {
    if (this == null) return null
    val line1 = this.line1
    val line2 = this.line2
    val postalCode = this.postalCode
    val town = this.town
    val pobox = this.pobox
    val builder = StringBuilder()
    line1?.let {
        builder.append(it)
        if (isDelivery && line2 != null) {
            builder.append(" ", line2)
        }
        if (isDelivery && pobox != null) {
            builder.append(" ", pobox)
        }
        builder.append("\n")
    }
    postalCode?.let {
        builder.append(it.replace(":", ""))
        town?.let {
            builder.append(", ", town)
        }
    }
    return builder.toString()
}

fun Address?.fullName(): String {
    val builder = StringBuilder()
    this?.firstName?.let { builder.append(it, " ") }
    this?.middleName?.let { builder.append(it, " ") }
    this?.lastName?.let { builder.append(it) }
    return builder.toString()
}
