package app.catalog

import com.gartetra.asw.consumer2.network.model.navigation.NavigationCategoryHierarchy

/**
 * Depth-first search; on success path holds every node from the entry node down to the match, in
 * order.
 */
private fun findPath(
    current: NavigationCategoryHierarchy,
    targetCategoryCode: String,
    path: MutableList<NavigationCategoryHierarchy>
): Boolean {
    // 1. Enter the current node and record it as a "parent" candidate
    path.add(current)

    // 2. Base Case: Did we find the target category?
    if (current.categoryCode == targetCategoryCode) {
        return true
    }

    // 3. Traverse regular subcategories
    current.subcategories?.forEach { child ->
        if (findPath(child, targetCategoryCode, path)) {
            return true
        }
    }

    // 4. Traverse sibling subsections
    current.subsections?.forEach { child ->
        if (findPath(child, targetCategoryCode, path)) {
            return true
        }
    }

    // 5. No match found down this branch -> Backtrack by removing current node
    path.removeAt(path.size - 1)
    return false
}

// Returns the chain of categories from root to the target category, or null if it isn't found
fun findCategoryPath(
    root: NavigationCategoryHierarchy,
    targetCategoryCode: String
): List<NavigationCategoryHierarchy>? {
    val path = mutableListOf<NavigationCategoryHierarchy>()
    // The list is filled as a side effect inside takeIf; a miss leaves it empty and null is
    // returned.
    return path
        .takeIf {
            findPath(root, targetCategoryCode, it)
        }
}
