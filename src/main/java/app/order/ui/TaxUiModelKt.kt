package app.order.ui

import com.gartetra.asw.consumer2.network.model.order.payment.Tax

/**
 *  Extension function to convert Tax DTO into TaxUiModel
 */
internal fun Tax.toTaxUiModel() = TaxUiModel(this)
