/*
 * Lists the kinds of address a checkout screen can refer to.
 */
package checkout

enum class AddressType {
    DELIVERY_ADDRESS,
    MARKETPLACE_ADDRESS,
}
