/*
 * Shared empty callback, used as the default for optional click handlers.
 */
package app.account.personal

internal val NoOpAction: () -> Unit = {}
