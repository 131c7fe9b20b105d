package app.core.shared

import Bg.O_2

interface PlaceholderProvider {

    fun providePlaceholder(): O_2?

    object NullPlaceholderProvider : PlaceholderProvider {
        override fun providePlaceholder(): O_2? = null
    }
}
