/*
 * Immutable, parcelable configuration for the SyviRia component, created only through the nested
 * Builder because the constructor is private. The Builder takes locale, environment and client key
 * up front and inherits the optional settings from the base builder. build copies them into a new
 * configuration and builds the generic action configuration at that moment.
 */
package syviria

import actionconfig.GenericActionConfiguration
import base.BaseConfiguration
import com.adyen.checkout.components.core.Amount
import componentcore.AnalyticsConfiguration
import environment.Environment
import java.util.Locale
import kotlinx.parcelize.Parcelize

/** syviria Component configuration. */
@Parcelize
class SyviRiaConfiguration private constructor(
    override val shopperLocale: Locale,
    override val environment: Environment,
    override val clientKey: String,
    override val analyticsConfiguration: AnalyticsConfiguration,
    override val amount: Amount?,
    override val isSubmitButtonVisible: Boolean?,
    override val genericActionConfiguration: GenericActionConfiguration
) : BaseConfiguration() {

    /** Builder for a syviria component. */
    class Builder(
        shopperLocale: Locale,
        environment: Environment,
        clientKey: String,
    ) : BaseConfiguration.Builder<SyviRiaConfiguration, Builder>(shopperLocale, environment, clientKey) {

        /**
         * amount and isSubmitButtonVisible are nullable and are passed through as they stand.
         */
        override fun build(): SyviRiaConfiguration {
            return SyviRiaConfiguration(
                shopperLocale = shopperLocale,
                environment = environment,
                clientKey = clientKey,
                analyticsConfiguration = analyticsConfiguration,
                amount = amount,
                isSubmitButtonVisible = isSubmitButtonVisible,
                genericActionConfiguration = genericActionConfigurationBuilder.build()
            )
        }
    }
}
