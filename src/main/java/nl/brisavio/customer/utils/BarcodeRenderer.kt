/*
 * Encodes text into a ZXing bit matrix and copies it pixel by pixel into an ARGB bitmap. It
 * returns null instead of throwing on any input it cannot handle.
 */
package nl.brisavio.customer.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/**
 * Draws a barcode (ZXing) as a black-on-white bitmap of the given size; null when the data cannot
 * be encoded in the format or the size is empty.
 */
object BarcodeRenderer {
    fun render(data: String, format: BarcodeFormat, width: Int, height: Int): Bitmap? {
        // Rejected before encoding, since a bitmap side cannot be zero or negative.
        if (width <= 0 || height <= 0) return null
        val matrix = try {
            MultiFormatWriter().encode(data, format, width, height)
        } catch (e: WriterException) {
            return null
        } catch (e: IllegalArgumentException) {
            return null
        }
        // The matrix's own size is used, not the requested one. The flat array is row-major: index
        // i is column i % width, row i / width, so with width 3, index 7 is column 1, row 2.
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }
}
