/*
 * Initializes Firebase for the application and installs the Play Integrity App Check provider,
 * turning a missing-class failure into a descriptive RuntimeException.
 */
package com.gartetra.asw.consumer2.utils

import android.app.Application
import com.google.firebase.Firebase
import com.google.firebase.initialize
import com.google.firebase.appcheck.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory

internal fun Application.installAppCheckProvider() {
    try {
        val providerFactory = Firebase
        // Firebase has to be initialized here before appCheck is accessed on the next line.
        providerFactory.initialize(this)
        providerFactory.appCheck.installAppCheckProviderFactory(PlayIntegrityAppCheckProviderFactory.getInstance())
    } catch (e: NoClassDefFoundError) {
        throw RuntimeException(
            "MAREMMA BUCAIOLA!!! Did you forget to add Firebase and/or play integrity dependencies? " +
                    "Add them manually to your dependencies if needed or " +
                    "Use Consumer2 lib dependency if you don't; check the README " +
                    "https://git.example/mobile/library-android/-/blob/develop/README.md#15016.", e
        )
    }
}
