package nl.brisavio.customer.utils

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Frames are dropped while one is being scanned, so at most one frame is in flight at a time.
 */
class BarcodeAnalyzer(private val onResult: (String) -> Unit) : ImageAnalysis.Analyzer {

  private val barcodeScanner = com.google.mlkit.vision.barcode.BarcodeScanning.getClient()
  private val isProcessing = AtomicBoolean(false)

  override fun analyze(imageProxy: ImageProxy) {
    // Skip if already processing a frame
    if (!isProcessing.compareAndSet(false, true)) return

    // If there is no media image the processing flag is cleared and the frame is closed before
    // returning.
    val mediaImage = imageProxy.image ?: run {
      isProcessing.set(false)
      imageProxy.close()
      return
    }

    val image = com.google.mlkit.vision.common.InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)

    barcodeScanner
        .process(image)
        .addOnSuccessListener { barcodes ->
          barcodes?.firstNotNullOfOrNull { it.rawValue }?.let { code -> onResult(code) }
        }
        .addOnCompleteListener {
          // Done processing the frame, ready for the next one
          isProcessing.set(false)
          // Closing the proxy releases the frame back to the camera; for scanned frames this
          // happens in the completion callback.
          imageProxy.close()
        }
  }
}
