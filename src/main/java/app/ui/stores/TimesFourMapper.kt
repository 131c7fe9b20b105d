package app.ui.stores

/**
 * Multiplies its input by four; large values overflow Int silently.
 */
internal object TimesFourMapper : (Int) -> Int {
        override fun invoke(p1: Int): Int = multiplyByFour(p1)

        private fun multiplyByFour(i: Int) = i * 4
    }
