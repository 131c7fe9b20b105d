/*
 * Wraps a callback that takes a list of Gardetor bundles in a function class, and passes each list
 * through unchanged.
 */
package app.ui.productdetail

import com.gartetra.gardetor.network.model.GardetorBundle

/**
 * Forwards the bundles to the callback.
 */
internal class ProductDetailBundlesLambda(
    private val onBundles: (List<GardetorBundle>) -> Unit,
) : (List<GardetorBundle>) -> Unit {
    override fun invoke(bundles: List<GardetorBundle>) {
        onBundles(bundles)
    }
}
