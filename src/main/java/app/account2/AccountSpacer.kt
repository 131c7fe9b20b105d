/*
 * Single shared spacer row with no data; all fields keep the AccountItem defaults.
 */
package app.account2

internal data object AccountSpacer : AccountItem()
