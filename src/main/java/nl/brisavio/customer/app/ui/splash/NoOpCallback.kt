/*
 * Shared do-nothing lambda, used as the default for optional callbacks.
 */
package nl.brisavio.customer.app.ui.splash

internal val NoOpCallback: () -> Unit = {}
