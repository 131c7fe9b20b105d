// Stand-in for ML Kit barcode scanning's on-device model (not served with its dependencies by Maven
// Central): the frame's luminance plane is turned upright and decoded with ZXing on a worker thread;
// the task lists every barcode found, or none.
package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import java.util.concurrent.Executors

/**
 * Unlike ML Kit, whose BarcodeScanner is Closeable and is meant to be closed when done, this stub
 * has no close(); its worker thread is a daemon.
 */
class BarcodeScanner internal constructor() {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "barcode-scanner").apply { isDaemon = true } }

    fun process(image: InputImage): Task<List<Barcode>> {
        val frame = image.mediaImage
        val plane = frame.planes[0]
        val width = frame.width
        val height = frame.height
        val buffer = plane.buffer
        val luminance = ByteArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                luminance[y * width + x] = buffer.get(y * plane.rowStride + x * plane.pixelStride)
            }
        }
        val result = TaskCompletionSource<List<Barcode>>()
        executor.execute {
            try {
                result.setResult(decode(luminance, width, height, image.rotationDegrees))
            } catch (e: Exception) {
                result.setException(e)
            }
        }
        return result.task
    }

    private fun decode(pixels: ByteArray, width: Int, height: Int, rotationDegrees: Int): List<Barcode> {
        var data = pixels
        var w = width
        var h = height
        repeat(((rotationDegrees / 90) % 4 + 4) % 4) {
            val turned = ByteArray(data.size)
            for (y in 0 until h) {
                for (x in 0 until w) {
                    turned[x * h + (h - 1 - y)] = data[y * w + x]
                }
            }
            data = turned
            w = h.also { h = w }
        }
        val bitmap = BinaryBitmap(HybridBinarizer(PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false)))
        return try {
            GenericMultipleBarcodeReader(MultiFormatReader())
                .decodeMultiple(bitmap, mapOf(DecodeHintType.TRY_HARDER to true))
                .map { Barcode(it.text) }
        } catch (_: NotFoundException) {
            emptyList()
        }
    }
}
