/*
 * Wraps one season as a profile entry: for example, winter yields name armo_season, value winter
 * and multi false.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

data class BeautyProfileArmo(val value: ArmoSeason){

    val id : String = ArmoSeason.ARMO_SEASON_API_KEY
    var multi : Boolean = false
        private set

    fun toBeautyProfile() = BeautyProfile(
        name = id,
        value = this.value,
        multi = this.multi
    )
}
