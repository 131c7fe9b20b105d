package app.delivery

import N1.V_2
import b2.h_2
import o1.z0_2
import t1.d_2

/**
 * Only item and label are required. Every styling and image field defaults to null.
 */
data class GroupOption<T>(
    val item: T,
    val label: String,
    val color: z0_2? = null,
    val secondaryText: String? = null,
    val secondaryStyle: V_2? = null,
    val optionImage: d_2? = null,
    val optionImageSize: h_2? = null,
    val optionImageTint: z0_2? = null
)
