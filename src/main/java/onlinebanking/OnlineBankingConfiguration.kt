/*
 * Abstract configuration base that implements both imported interfaces and requires subclasses to
 * expose a configuration value, paired with an abstract nested builder that forwards the shopper
 * locale, environment and client key to its generic superclass.
 */
package onlinebanking

import java.util.Locale
import x5.j_2
import x5.m_2

internal abstract class OnlineBankingConfiguration : m_2, j_2 {

    abstract val configuration: v4.b_2

    /**
     * The second type parameter is bounded by this builder itself, so subclasses pass their own
     * builder type through.
     */
    abstract class Builder<
            OnlineBankingConfigurationT : OnlineBankingConfiguration,
            IssuerListBuilderT : Builder<OnlineBankingConfigurationT, IssuerListBuilderT>,
        >
    protected constructor(
        shopperLocale: Locale,
        environment: G5.a_2,
        clientKey: String,
    ) : w4.b_2<OnlineBankingConfigurationT, IssuerListBuilderT>(shopperLocale, environment, clientKey) {

        protected val enabled: Boolean? = null
    }
}
