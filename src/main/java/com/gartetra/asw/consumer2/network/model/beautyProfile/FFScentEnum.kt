/*
 * Lists the five scent families that FFScent carries as its value.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

enum class FFScentEnum {
    ambery, aromatic, floral, fresh, woody
}
