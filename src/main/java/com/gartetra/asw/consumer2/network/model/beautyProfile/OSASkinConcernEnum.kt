/*
 * Lists the skin concerns a user can pick; each OSASkinConcern pairs one of them with an active
 * flag.
 */
package com.gartetra.asw.consumer2.network.model.beautyProfile

/**
 *  OSASkinConcernEnum
 *
 *  Possible values for the OSASkinConcern answer
 */
enum class OSASkinConcernEnum {
    crows_feet,
    dull_tired,
    redness,
    visible_pores,
    puffy_eyes,
    dark_circles,
    eyebags,
    wrinkles,
    sagging_skin,
    acne,
    eczema,
    rocasea,
    cuperose,
    hyperpigmentation
}
