/*
 * Creates a login analytics event without reading the receiver's configuration.
 */
package app.analytics.login

import app.compat.config.DefaultConfig

fun DefaultConfig.loginAnalyticsEvent(): LoginAnalyticsEvent {
    return LoginAnalyticsEvent()
}
