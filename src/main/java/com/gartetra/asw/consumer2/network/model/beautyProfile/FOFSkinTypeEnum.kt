/*
 * Lists the four skin types that FOFSkinType carries as its value.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

enum class FOFSkinTypeEnum {
    oily, combination, dry, sensitive
}
