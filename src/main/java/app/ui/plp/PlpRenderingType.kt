/*
 * Distinguishes a regular product item from the top and mid banner placements.
 */
package app.ui.plp

enum class PlpRenderingType { PRODUCT, TOP_BANNER, MID_BANNER }
