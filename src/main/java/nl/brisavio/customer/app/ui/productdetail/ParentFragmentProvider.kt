/*
 * Wraps the Fragment passed in as a function that always returns that exact instance.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.fragment.app.Fragment

/**
 * Levert het fragment zelf
 */
class ParentFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
