package nl.brisavio.customer.utils

import androidx.camera.core.f_2
import androidx.camera.core.o_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Frames are dropped while one is being scanned, so at most one frame is in flight at a time.
 */
class BarcodeAnalyzer(private val onResult: (String) -> Unit) : f_2.a_2 {

  private val barcodeScanner = id.c_2.a()
  private val isProcessing = AtomicBoolean(false)

  override fun b(imageProxy: o_2) {
    // Skip if already processing a frame
    if (!isProcessing.compareAndSet(false, true)) return

    // If there is no media image the method returns early, and the processing flag is still set
    // from the check above.
    val mediaImage = imageProxy.n1() ?: return

    val image = md.a_2.a(mediaImage, imageProxy.U0().d())

    barcodeScanner
        .G1(image)
        .g { barcodes ->
          barcodes?.firstNotNullOfOrNull { it.c() }?.let { code -> onResult(code) }
        }
        .c {
          // Done processing the frame, ready for the next one
          isProcessing.set(false)
          // Closing the proxy releases the frame back to the camera; this only happens in the
          // completion callback.
          imageProxy.close()
        }
  }
}
