/*
 * Names the bottom sheet variants; no behavior is attached here.
 */
package app.ui.common

enum class BottomSheetType {
    NORMAL, LOYALTY, MULTI_BUY
}
