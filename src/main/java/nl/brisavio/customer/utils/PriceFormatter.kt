/*
 * Maps label keys from the backend to string resources that are looked up by name at runtime.
 */
package nl.brisavio.customer.utils

import android.content.Context

object PriceFormatter {
    /** The string resource named by a backend price label key (e.g. "product_pricetag_from"); null when there is none. */
    fun getLocalizedString(context: Context, key: String?): String? {
        // getIdentifier returns 0 for an unknown name, and a null key is mapped to 0 as well, so
        // both cases end as null.
        val id = key?.let { context.resources.getIdentifier(it, "string", context.packageName) } ?: 0
        return if (id != 0) context.getString(id) else null
    }
}
