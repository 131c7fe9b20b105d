/*
 * Names four seasons and the key under which a season is sent.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

enum class ArmoSeason{
    autumn,
    winter,
    summer,
    spring;

    companion object {
        const val ARMO_SEASON_API_KEY = "armo_season"
    }
}
