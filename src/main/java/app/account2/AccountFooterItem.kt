package app.account2

/**
 * Footer row that sets only its title; every other field keeps the AccountItem default.
 */
internal data class AccountFooterItem(override val title: String?) : AccountItem(title = title)
