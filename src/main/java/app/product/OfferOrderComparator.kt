/*
 * Orders components by the Int the map holds for their uid.
 */
package app.product

import com.gartetra.asw.consumer2.network.model.page.Component

class OfferOrderComparator(
    private val map: Map<String, Int>
) : Comparator<Component?> {
    override fun compare(o1: Component?, o2: Component?): Int {
        // compareValues puts null first, so components whose uid is absent from the map sort ahead
        // of mapped ones.
        return compareValues(map[o1?.uid.orEmpty()], map[o2?.uid.orEmpty()])
    }
}
