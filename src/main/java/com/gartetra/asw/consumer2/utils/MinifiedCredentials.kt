package com.gartetra.asw.consumer2.utils

/**
 * Class used to hold a pair of credential values.
 *
 * @param a The first value to store.
 * @param b The second value to store.
 */
internal class MinifiedCredentials(val a: String, val b: String)
