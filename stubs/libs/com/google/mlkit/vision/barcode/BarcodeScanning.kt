// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning, not served with its dependencies
// by Maven Central): hands out the ZXing-backed BarcodeScanner.
package com.google.mlkit.vision.barcode

object BarcodeScanning {
    @JvmStatic
    fun getClient(): BarcodeScanner = BarcodeScanner()
}
