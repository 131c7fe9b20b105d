package app.account.ui

import E1.K_2
import E1.M_2
import E1.N_2
import b2.b_2
import b2.h_2

/**
 * Measures the banner child with 16 dp more maximum width than the parent offers.
 */
private data object BannerMeasure : (N_2, K_2, b_2) -> M_2 {
    override fun invoke(
        scope: N_2,
        measurable: K_2,
        constraints: b_2,
    ): M_2 {
        // Widens the maximum width by 8 dp on each side.
        val placeable =
            measurable.X(
                b_2.d(
                    constraints,
                    maxWidth = b_2.l(constraints) + scope.w1(h_2.m(8f)) * 2,
                ),
            )

        // The returned size is the child's size, which can overflow the parent's bounds.
        return scope.w0(
            width = placeable.M0(),
            height = placeable.F0(),
            placementBlock = BannerPlacer(placeable),
        )
    }
}
