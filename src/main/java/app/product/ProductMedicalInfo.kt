/*
 * Groups nullable OTC warning texts with an optional APDItem list.
 */
package app.product

import app.delivery.APDItem

data class ProductMedicalInfo(
    val otcWarningTitle: String?,
    val pharmacyOtcWarning: String?,
    val apdItems: List<APDItem>?
)
