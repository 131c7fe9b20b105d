/*
 * Supplies the configurations controller, reading it from KVApp.apis on each invoke.
 */
package app.ui.productdetail

import com.gartetra.asw.consumer2.network.network.controller.ConfigurationsController
import nl.brisavio.customer.app.core.KVApp

internal object ConfigurationsControllerProvider {
    operator fun invoke(): ConfigurationsController = KVApp.apis.configurationsController
}
