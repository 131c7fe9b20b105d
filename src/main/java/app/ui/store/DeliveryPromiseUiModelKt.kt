/*
 * Maps network promises into UI models and finds the one the user has selected.
 */
package app.ui.store

import android.content.Context
import com.gartetra.asw.consumer2.network.model.store.DeliveryPromise

fun List<DeliveryPromiseUiModel>.findSelected() = firstOrNull { it.isSelected }

/**
 * Selected when the option string equals the preselected entry's name. Enabled only when grayedOut
 * is exactly false, so null counts as disabled, and the status is not NO_ALLOCATION.
 */
fun DeliveryPromise.toUiModel(context: Context, preSelection: DeliveryOption?) =
    DeliveryPromiseUiModel(
        context,
        this,
        deliveryOption == preSelection?.name,
        grayedOut == false && promiseStatus != "NO_ALLOCATION"
    )

fun selectedDeliveryPromise(promises: List<DeliveryPromiseUiModel>) = promises.findSelected()
