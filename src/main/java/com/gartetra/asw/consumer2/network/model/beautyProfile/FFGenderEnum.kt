/*
 * Lists the three gender choices that FFGender carries as its value.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

enum class FFGenderEnum {
    feminine, masculine, unisex
}
