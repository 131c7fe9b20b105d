// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck, not served by Maven Central):
// it keeps the installed provider factory; no attestation token is requested from any server.
package com.google.firebase.appcheck

import com.google.firebase.Firebase

interface AppCheckProviderFactory

class FirebaseAppCheck private constructor() {
    private var providerFactory: AppCheckProviderFactory? = null

    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {
        providerFactory = factory
    }

    internal companion object {
        val instance = FirebaseAppCheck()
    }
}

val Firebase.appCheck: FirebaseAppCheck
    get() = FirebaseAppCheck.instance
