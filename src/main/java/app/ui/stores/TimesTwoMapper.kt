package app.ui.stores

/**
 * Doubles its input; large values overflow Int silently.
 */
internal object TimesTwoMapper : (Int) -> Int {
        override fun invoke(p1: Int): Int = multiplyByTwo(p1)

        private fun multiplyByTwo(i: Int) = i * 2
    }
