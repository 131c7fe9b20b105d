/*
 * Section title row that sets only the AccountItem title; the title may be null.
 */
package app.account2

internal data class AccountTitleItem(override val title: String? = null) : AccountItem(title = title)
