/*
 * Turns payment modes into display models for a checkout list. A mode is kept only when a
 * configured list of supported methods exists and contains its code. Pay-with-points is always
 * dropped, and the gift card passes only when giftcardCartEnabled is true. The kept modes are
 * ordered by position with the gift card moved last, and then one of them is marked as selected.
 */
package app.payment.ui

import android.content.Context
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentMode
import com.gartetra.asw.consumer2.network.model.order.payment.PaymentModeList
import app.di.ConfigKey2
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.KVApp

fun PaymentModeList.toPaymentModeUiModels(
    context: Context,
    giftcardCartEnabled: Boolean,
    currentPaymentModeCode: String?,
): List<PaymentModeUiModel>? {
    // A null mode list returns null rather than an empty list.
    val paymentModes = paymentModes ?: return null

    return paymentModes.buildPaymentModeUiModels(
        context = context,
        giftcardCartEnabled = giftcardCartEnabled,
        currentPaymentModeCode = currentPaymentModeCode,
    )
}

fun List<PaymentMode>.buildPaymentModeUiModels(
    context: Context,
    giftcardCartEnabled: Boolean,
    currentPaymentModeCode: String?,
): List<PaymentModeUiModel> {
    val paymentModeUiModels = mutableListOf<PaymentModeUiModel>()
    forEach {
        // The config is read again for every mode. When it is null, every mode is dropped and the
        // result is empty.
        val supportedPaymentMethods = KVApp.get().getConfigValue2<List<String>>(configKey = ConfigKey2.PaymentSupportedMethods)

        val paymentModeUiModel = when {
            supportedPaymentMethods == null || it.code == "payWithPoints" -> {
                null
            }

            // Example: if giftcardCartEnabled is false, a giftcard code is skipped even when it
            // appears in the supported list.
            !(supportedPaymentMethods.contains(it.code) && (giftcardCartEnabled || it.code != "giftcard")) -> {
                null
            }

            // The gift card always gets the grouped icon and cannot be selected.
            it.code == "giftcard" -> PaymentModeUiModel(
                context = context,
                paymentMode = it,
                icons = listOf(R.drawable.ic_checkout_giftcard_grouped),
                isSelectable = false,
                iconUrl = it.logo?.url,
                position = it.position ?: 0,
            )

            else -> PaymentModeUiModel(
                context = context,
                paymentMode = it,
                icons = listOf(),
                iconUrl = it.logo?.url,
                position = it.position ?: 0,
            )
        }

        if (paymentModeUiModel != null) paymentModeUiModels.add(paymentModeUiModel)
    }

    // sortedByDescending is stable, so the other modes keep their position order ahead of the gift
    // card. For example, giftcard at 1, card at 2 and ideal at 3 end up as card, ideal, giftcard.
    return paymentModeUiModels
        .sortedBy { paymentModeUiModel -> paymentModeUiModel.position }
        .sortedByDescending { paymentModeUiModel -> paymentModeUiModel.paymentMode.code != "giftcard" }
        .mapIndexed { index, paymentModeUiModel ->
            when {
                // With a current code, only a matching mode is selected, and there may be none.
                // Otherwise the first item is selected, even when it is the non-selectable gift
                // card.
                currentPaymentModeCode != null ->
                    paymentModeUiModel.copy(isSelected = paymentModeUiModel.paymentMode.code == currentPaymentModeCode)
                else -> paymentModeUiModel.copy(isSelected = index == 0)
            }
        }
}
