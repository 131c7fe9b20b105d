/*
 * Pairs a profile key with a value of any type and optional multi and active flags.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

import com.gartetra.asw.consumer2.network.model.ExcludeSerialize

data class BeautyProfile(
    val name: String,
    val value: Any?,

    @ExcludeSerialize
    val multi: Boolean?,
    val active: Boolean? = null
)
