/*
 * Pairs each delivery or return option with two Android resource ids stored as plain Int: a string
 * for its label and a drawable for its icon. The ids come from several R classes, and a few
 * entries give a raw integer instead. The PDP_ entries keep their own label variants next to the
 * unprefixed ones, and several entries share an icon.
 */
package app.delivery

/**
 * Both properties are resource ids, not rendered values, so a caller resolves them through Android
 * resources before showing text or an image.
 */
enum class DeliveryOption(
    val text: Int,
    val icon: Int
) {
    EMAIL_DELIVERY(
        product.helpers.R.string.transport_service_visible_mobile_only,
        product.helpers.R.drawable.ic_email
    ),
    GRATIS_POINTS(
        resViz.R.string.gratis_points,
        product.helpers.R.drawable.ic_gold
    ),
    /**
     * This entry takes its icon from R, not from product.helpers.R, so the two files must be
     * resolved against different resource tables.
     */
    DELIVERED_IN_DAYS(
        resViz.R.string.delivered_in_days,
        R.drawable.ic_suitcase
    ),
    NEXT_DAY_DELIVERY(
        resViz.R.string.next_day_delivery,
        product.helpers.R.drawable.ic_shipping_normal
    ),
    STORE_PICKUP(
        2131953487,
        R.drawable.ic_store
    ),
    FREE_SHIPPING_THRESHOLD(
        product.helpers.R.string.transport_free_shipping_threshold,
        R.drawable.ic_money
    ),
    FREE_RETURN(
        product.helpers.R.string.transport_free_return,
        R.drawable.ic_money_back
    ),
    FREE_RETURN_VIA_PARTNER(
        resViz.R.string.free_return_via_partner,
        2131165526
    ),
    PDP_STORE_PICKUP(
        product.helpers.R.string.transport_store_pickup,
        R.drawable.ic_store
    ),
    PDP_NEXT_DAY_DELIVERY(
        product.helpers.R.string.transport_next_day_delivery_info,
        product.helpers.R.drawable.ic_shipping_normal
    ),
    PDP_FREE_SHIPPING_THRESHOLD(
        product.helpers.R.string.transport_free_shipping_available_from_threshold,
        R.drawable.ic_money
    ),
    PDP_3_HOURS_TICKET_DELIVERY(
        product.helpers.R.string.redeem_ticket_three_hours_delivery,
        product.helpers.R.drawable.ic_shipping_normal
    ),
    PDP_REDEEM_LOYALTY_POINTS(
        product.helpers.R.string.redeem_loyalty_points,
        product.helpers.R.drawable.ic_gold
    ),
    PDP_GRATIS_POINTS(
        product.helpers.R.string.transport_gratis_points,
        product.helpers.R.drawable.ic_gold
    ),
    PDP_FREE_RETURN(
        2131953484,
        R.drawable.ic_money_back
    ),
    PDP_MARKETPLACE_FREE_SHIPPING_THRESHOLD(
        product.helpers.R.string.marketplace_transport_free_shipping_threshold,
        R.drawable.ic_money
    ),
    PDP_MARKETPLACE_FREE_RETURN(
        product.helpers.R.string.marketplace_transport_free_return,
        R.drawable.ic_money_back
    ),
    /**
     * The placeholder reuses the PDP_STORE_PICKUP label and sets icon to 0 in place of a drawable
     * reference, so any code that loads the icon has to handle 0.
     */
    USP_PLACEHOLDER(
        text = product.helpers.R.string.transport_store_pickup,
        icon = 0
    ),
}
