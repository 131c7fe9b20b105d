/*
 * Backs PdfRenderer with PDFBox in the host. The constructor reads the whole descriptor into one
 * PDDocument, and openPage makes a PdfRenderer.Page and gives its shadow that shared document and
 * the index. The page shadow reads its size from the page's media box and rasterises it on render.
 * Only the renderer's close closes the document, and a page's close does nothing, so pages work
 * only while the renderer is open.
 */
package nl.brisavio.customer.host

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow

/**
 * The host's part of Android's PdfRenderer: Robolectric has no native PDF library (pdfium), so the pages are read and
 * drawn with PDFBox. Registered in robolectric.properties.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var renderer: PdfRenderer
    private lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // The stream is read to its end and closed before parsing, so the document is built from
        // the bytes rather than from the open descriptor.
        document = PDDocument.load(FileInputStream(input.fileDescriptor).use { it.readBytes() })
    }

    @Implementation
    protected fun getPageCount(): Int = document.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        // Out-of-range indexes, negative ones included, fail with IllegalArgumentException before
        // any page object is made.
        require(index in 0 until document.numberOfPages) { "Invalid page index" }
        val page = Shadow.newInstanceOf(PdfRenderer.Page::class.java)
        Shadow.extract<ShadowPdfRendererPage>(page).open(document, index)
        return page
    }

    @Implementation
    protected fun close() = document.close()
}

/** A page of [ShadowPdfRenderer]: its size in points (72 dpi, as on Android) and its drawing into a bitmap. */
@Implements(PdfRenderer.Page::class)
class ShadowPdfRendererPage {
    private lateinit var document: PDDocument
    private var index = 0

    fun open(document: PDDocument, index: Int) {
        this.document = document
        this.index = index
    }

    @Implementation
    protected fun getIndex(): Int = index

    @Implementation
    protected fun getWidth(): Int = document.getPage(index).mediaBox.width.toInt()

    @Implementation
    protected fun getHeight(): Int = document.getPage(index).mediaBox.height.toInt()

    /** Draws the page scaled to the bitmap's width (the clip and transform the app passes are null). */
    @Implementation
    protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        // The scale is the bitmap width over the page width in points, so a 595-point-wide page
        // drawn into a 1190-pixel bitmap renders at 2.0.
        val image = PDFRenderer(document).renderImage(index, destination.width.toFloat() / getWidth())
        // Only the overlap of the image and the bitmap is copied, so a page taller than the bitmap
        // is cut off at the bitmap's bottom rather than overrunning it.
        val width = minOf(image.width, destination.width)
        val height = minOf(image.height, destination.height)
        val pixels = image.getRGB(0, 0, width, height, null, 0, width)
        destination.setPixels(pixels, 0, width, 0, 0, width, height)
    }

    @Implementation
    protected fun close() {}
}
