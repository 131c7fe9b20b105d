/*
 * A throwable that carries an upsell error, with the constant's name, such as NO_UPSELL_PRODUCT,
 * as its message.
 */
package app.order.ui

class UpsellException(ex: UpsellError) : Throwable(ex.name)
