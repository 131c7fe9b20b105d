package com.gartetra.asw.consumer2.utils

import android.app.Application
import com.google.firebase.c_2
import com.google.firebase.l_2
import ub.f_2
import yb.b_2

/**
 * Any NoClassDefFoundError from these calls is rethrown as a RuntimeException that keeps the
 * original as its cause, so startup fails with a dependency hint.
 */
internal fun Application.installAppCheckProvider() {
    try {
        val providerFactory = c_2.a
        l_2.b(providerFactory, this)
        f_2.a(providerFactory).e(b_2.b())
    } catch (e: NoClassDefFoundError) {
        throw RuntimeException(
            "MAREMMA BUCAIOLA!!! Did you forget to add Firebase and/or play integrity dependencies? " +
                    "Add them manually to your dependencies if needed or " +
                    "Use Consumer2 lib dependency if you don't; check the README " +
                    "https://git.example/mobile/library-android/-/blob/develop/README.md#15016.", e
        )
    }
}
