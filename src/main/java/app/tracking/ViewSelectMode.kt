/*
 * Names two modes, VIEW and SELECT, declared in that order.
 */
package app.tracking

enum class ViewSelectMode {
    VIEW,
    SELECT
}
