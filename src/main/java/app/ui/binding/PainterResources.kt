/*
 * Groups the two drawable ids that the gift card entry paints.
 */
package app.ui.binding

/** Drawable ids of the gift card's typed entry (GiftCardManualAddComposable). */
object PainterResources {
    val giftCard = R.drawable.gift_card
    val codeFieldIcon = R.drawable.code_field_icon
}
