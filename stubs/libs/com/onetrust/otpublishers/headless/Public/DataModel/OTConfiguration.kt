// Stand-in for the OneTrust CMP headless SDK (not served by Maven Central): app-side configuration of the
// consent views. No typefaces are registered with this stand-in, so a font name finds none.
package com.onetrust.otpublishers.headless.Public.DataModel

import android.graphics.Typeface

class OTConfiguration {
    fun getOtTypeFaceMap(fontName: String): Typeface? = null
}
