// Stand-in for ML Kit barcode scanning's Barcode (not served with its dependencies by Maven Central):
// a barcode found in a frame.
package com.google.mlkit.vision.barcode.common

/**
 * This stub's Barcode carries only the decoded text, unlike ML Kit, whose Barcode also gives
 * format, bounding box and display value.
 */
class Barcode(val rawValue: String?)
