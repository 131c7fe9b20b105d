/*
 * Names the layout variants, each tied to its lowercase string value.
 */
package com.gartetra.aswgandalf.model

enum class GandalfLayout(val value: String) {
    BOXED("boxed"),
    DEFAULT("default"),
    STACKED("stacked"),
    MINI_TILE("mini_tile")
}
