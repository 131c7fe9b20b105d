package com.gartetra.criteo.model

import androidx.annotation.Keep

/** Retail-media delivery answer: per placement (keyed by page id) its sponsored details. */
@Keep
data class CriteoDeliveryResponse(
    val status: String? = null,
    val placements: List<Map<String, List<CriteoPlacementDetail>>>? = null,
)
