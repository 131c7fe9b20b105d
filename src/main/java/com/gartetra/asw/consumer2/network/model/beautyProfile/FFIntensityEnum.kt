/*
 * Lists the three intensity levels that FFIntensity carries as its value.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

enum class FFIntensityEnum {
    gentle, intense, moderate
}
