/*
 * Reads the multi-roundels product flag as a nullable Boolean from configuration.
 */
package app.config

import com.gartetra.asw.consumer2.network.network.controller.ConfigurationsController

suspend fun ConfigurationsController.isMultiRoundelsEnabled(): Boolean? {
    return getBooleanValue("multi.roundels.product.enabled")
}
