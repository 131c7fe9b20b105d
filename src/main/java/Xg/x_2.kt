/*
 * Keeps one Int in a D_2 built with 1, Int.MAX_VALUE and DROP_OLDEST, seeded through g; value and
 * b0 both lock this instance, so b0 reads and writes under one lock.
 */
package Xg

import Wg.D_2
import Wg.N_2

internal class x_2(initialValue: Int) :
    D_2<Int>(
        1,
        Int.MAX_VALUE,
        Vg.a_2.DROP_OLDEST
    ),
    N_2<Int> {

    init {
        g(initialValue)
    }

    override val value: Int get() = synchronized(this) {
        (N() as Number).toInt()
    }

    fun b0(delta: Int): Boolean {
        synchronized(this) {
            // Example: with value 3, b0(2) passes 5 to g and returns g's result.
            val newValue = (N() as Number).toInt() + delta
            return g(newValue)
        }
    }
}
