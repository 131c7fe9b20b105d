/*
 * Navigation row that overrides every AccountItem field and passes them to the base in its
 * constructor order, with action before innerText.
 */
package app.account2

internal data class AccountNavItem(
    override val icon: Int? = null,
    override val endIcon: Int = R.drawable.ic_arrow_page,
    override val title: String? = null,
    override val badgeText: String? = null,
    override val innerText: String? = null,
    override val action: AccountMenuAction? = null
) : AccountItem(icon, endIcon, title, badgeText, action, innerText)
