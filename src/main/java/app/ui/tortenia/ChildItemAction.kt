/*
 * Carries a card's click handler and selects which trailing widget the card shows.
 */
package app.ui.tortenia

sealed class ChildItemAction(
    val onClick: () -> Unit
) {
    class OpenChildAction(onClick: () -> Unit) : ChildItemAction(onClick)
    class AddChildAction(onClick: () -> Unit) : ChildItemAction(onClick)
}
