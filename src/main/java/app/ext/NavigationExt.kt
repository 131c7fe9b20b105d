/*
 * Searches a category hierarchy depth first for the category whose url matches a Uri path. It
 * checks a node before its subcategories.
 */
package app.ext

import android.net.Uri
import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy

fun NavigationCategoryHierarchy?.findCategoryByPath(uri: Uri?): NavigationCategoryHierarchy? {
    if (uri == null) return null

    // Matches the category url, optionally preceded by one leading path segment
    val regex = Regex("^(/[^/]*)?(${this?.url})$")

    val path = uri.path
    if (!path.isNullOrBlank() && regex.matches(path)) return this

    this?.subcategories?.forEach { subcategory ->
        subcategory.findCategoryByPath(uri)?.let { return it }
    }

    return null
}
