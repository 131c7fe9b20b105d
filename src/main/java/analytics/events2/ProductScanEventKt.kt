/*
 * Maps a product-scan context to its event without reading any of its fields.
 */
package analytics.events2

import app.search.ProductScan as ProductScanContext

fun ProductScanContext.toProductScanEvent() = ProductScanEvent()
