/*
 * Enumerates two popup placements, bottom-center and top-center.
 */
package app.ui.popup

enum class PopupAlignment {
    BottomCenter,
    TopCenter,
}
