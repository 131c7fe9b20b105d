/*
 * Multiplies an Int by four; values above 536870911 overflow and wrap.
 */
package app.ui.stores

internal object TimesFourMapper : (Int) -> Int {
        override fun invoke(value: Int): Int = multiplyByFour(value)

        private fun multiplyByFour(i: Int) = i * 4
    }
