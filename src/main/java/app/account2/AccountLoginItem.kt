/*
 * Login row that sets only an optional action and passes it to AccountItem.
 */
package app.account2

internal data class AccountLoginItem(override val action: AccountMenuAction?  = null) : AccountItem(action = action)
