/*
 * Sends the result page header to tracking, but only for search-type headers.
 */
package app.ui.plp

import app.tracking.trackResultPageHeader
import nl.brisavio.customer.model.PLPType

internal fun searchResetEffect(header: ProductListViewModel.ProductListHeaderUiState) {
    if (header.plpType == PLPType.SEARCH) {
        trackResultPageHeader(header)
    }
}
