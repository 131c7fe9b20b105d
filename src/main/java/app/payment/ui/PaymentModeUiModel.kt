/*
 * Describes one payment option for display: its mode, icon resources or URL, selection flags and
 * sort position. It is selectable and unselected by default.
 */
package app.payment.ui

import android.content.Context
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentMode

data class PaymentModeUiModel(
    val context: Context,
    val paymentMode: PaymentMode,
    val icons: List<Int>,
    val iconUrl: String? = null,
    val isSelected: Boolean = false,
    val isSelectable: Boolean = true,
    val position: Int,
)
