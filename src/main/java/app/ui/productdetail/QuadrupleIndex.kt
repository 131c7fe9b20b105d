package app.ui.productdetail

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/** Multiplies the given value by four. */
internal object QuadrupleIndex : Lambda<Int>(1), Function1<Int, Int> {
    /**
     * For example 3 becomes 12; values above Int.MAX_VALUE / 4 overflow and wrap.
     */
    override fun invoke(index: Int): Int = index * 4
}
