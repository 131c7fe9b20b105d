/*
 * Sealed base for account list rows; every field defaults to null except endIcon, which defaults
 * to the arrow drawable.
 */
package app.account2

sealed class AccountItem(
    open val icon: Int? = null,
    open val endIcon : Int = R.drawable.ic_arrow_page,
    open val title: String? = null,
    open val badgeText: String? = null,
    open val action: AccountMenuAction? = null,
    open val innerText: String? = null,
)
