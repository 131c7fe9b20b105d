/*
 * Adapts a fragment into a lazy activity supplier, so requireActivity runs only when invoked.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class RequireActivityProvider(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
