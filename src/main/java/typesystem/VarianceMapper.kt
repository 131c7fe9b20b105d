/*
 * Maps each types.Variance constant one-to-one onto TypeVariance through an exhaustive when.
 */
package typesystem

import types.Variance

public fun Variance.mapVariance(): TypeVariance {
    return when (this) {
        Variance.INVARIANT -> TypeVariance.INV
        Variance.IN_VARIANCE -> TypeVariance.IN
        Variance.OUT_VARIANCE -> TypeVariance.OUT
    }
}
