/*
 * Gives the java.util.Currency instance for the code EUR.
 */
package app.ext

import java.util.Currency

fun eur() = Currency.getInstance("EUR")
