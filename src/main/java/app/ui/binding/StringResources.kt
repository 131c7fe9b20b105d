/*
 * Groups the four string ids that the gift card's typed entry shows; each property holds an id,
 * not the text.
 */
package app.ui.binding

/** String ids of the gift card's typed entry (GiftCardManualAddComposable). */
object StringResources {
    val enter_card_code_manually = R.string.enter_card_code_manually
    val card_numbers_on_card = R.string.card_numbers_on_card
    val gift_card_code_hint = R.string.gift_card_code_hint
    val add_manually_btn = R.string.add_manually_btn
}
