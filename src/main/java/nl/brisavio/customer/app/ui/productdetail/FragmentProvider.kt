/*
 * Wraps one Fragment as a function that returns that same instance on every call.
 */
package nl.brisavio.customer.app.ui.productdetail

import androidx.fragment.app.Fragment

/**
 * Levert het fragment zelf
 */
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
