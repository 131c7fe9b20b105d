/*
 * Lists four membership section kinds with no attached data.
 */
package ui.cart.order

enum class MembershipSection {
    BECOME_MEMBER,
    BENEFITS,
    NEWSLETTER,
    MEMBER_NEWSLETTER
}
