/*
 * Lists three subscription kinds as plain constants without codes.
 */
package ui.cart.order

enum class SubscriptionType {
    INTERNAL_EMAIL,
    NEWSLETTER_SUBSCRIPTION,
    OFFERS_SUBSCRIPTION
}
