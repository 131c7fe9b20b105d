/*
 * Sealed base carrying an optional title, subtitle and end icon as nullable ints.
 */
package app.ui.cards

sealed class ListItemLabels(
    open val title: Int?,
    open val subtitle: Int?,
    open val endIcon: Int?
)
