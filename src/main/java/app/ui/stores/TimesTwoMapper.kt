/*
 * Doubles an Int; values above 1073741823 overflow and wrap.
 */
package app.ui.stores

internal object TimesTwoMapper : (Int) -> Int {
        override fun invoke(value: Int): Int = multiplyByTwo(value)

        private fun multiplyByTwo(i: Int) = i * 2
    }
