package analytics.events2

import analytics.search.ProductScanContext

/**
 * The receiver is ignored; only the fixed scan event is produced.
 */
fun ProductScanContext.toProductScanEvent() = ProductScanEvent()
