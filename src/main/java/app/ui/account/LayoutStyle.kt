/*
 * Layout styles, each carrying its lowercase string value.
 */
package app.ui.account

enum class LayoutStyle(val value: String) {
    DEFAULT("default"),
    LIST_DETAIL("list_detail"),
    GRID_DETAIL("grid_detail")
}
