package com.gartetra.asw.consumer2.utils

/** A user's login name and password, as stored (encrypted) for silent re-login. */
data class Credentials(val username: String?, val password: String?)
