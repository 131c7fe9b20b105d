// Stand-in for ML Kit's InputImage (com.google.mlkit, not served with its dependencies by Maven Central):
// a camera frame and the rotation that makes it upright.
package com.google.mlkit.vision.common

import android.media.Image

class InputImage private constructor(internal val mediaImage: Image, internal val rotationDegrees: Int) {
    companion object {
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage = InputImage(image, rotationDegrees)
    }
}
