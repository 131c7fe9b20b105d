/*
 * Enumerates kinds of interest, of which only BACK_IN_STOCK is defined.
 */
package com.gartetra.asw.consumer2.network.model.product

enum class InterestType {
    BACK_IN_STOCK
}
