/*
 * Shared empty lambda for optional callbacks where there is no action to run.
 */
package app.repository

val NoOpAction: () -> Unit = {}
