/*
 * Integer function object that returns its argument times two, so 3 gives 6.
 */
package app.ui.productdetail

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/** Doubles the given value. */
internal object DoubleIndex : Lambda<Int>(1), Function1<Int, Int> {
    override fun invoke(index: Int): Int = index * 2
}
