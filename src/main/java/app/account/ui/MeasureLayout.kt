package app.account.ui

import E1.K_2
import E1.M_2
import E1.N_2
import b2.b_2
import b2.h_2

/**
 * Measures the child wider than the incoming constraints allow, letting it bleed past the parent
 * edges.
 */
private data object MeasureLayout : (N_2, K_2, b_2) -> M_2 {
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

        // Reports the child's own size, so the layout may exceed the parent's maximum width.
        return scope.w0(
            width = placeable.M0(),
            height = placeable.F0(),
            placementBlock = LayoutPlacer(placeable),
        )
    }
}
