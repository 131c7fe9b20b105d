/*
 * Splits a pickup store's delivery promises by option and derives the store's heading, search text
 * and primary option from them. The three filtered lists are built once, at construction. Promises
 * with any other option string are dropped. allDeliveries joins the lists in CCE, CCT, CCS order
 * on every read, and that order decides which promise sets the heading.
 */
package app.ui.store

import android.content.Context
import com.gartetra.asw.consumer2.network.model.store.DeliveryPromise
import com.gartetra.asw.consumer2.network.model.store.PickupStoreResponse
import java.text.SimpleDateFormat
import java.util.Locale

data class PickupStoreResponseUiModel(
    private val context: Context,
    val pickupStoreResponse: PickupStoreResponse
) {

    private val cceDeliveries = pickupStoreResponse.deliveryPromises.orEmpty()
        .filter { it.deliveryOption == "CCE" }

    private val cctDeliveries = pickupStoreResponse.deliveryPromises.orEmpty()
        .filter { it.deliveryOption == "CCT" }

    private val ccsDeliveries = pickupStoreResponse.deliveryPromises.orEmpty()
        .filter { it.deliveryOption == "CCS" }

    private val allDeliveries: List<DeliveryPromise> get() = cceDeliveries + cctDeliveries + ccsDeliveries

    private val storeName = pickupStoreResponse.pickupLocation?.storeMasterData?.name
    val storeCode = pickupStoreResponse.pickupLocation?.storeMasterData?.code

    /**
     * Store name and code joined by a space and uppercased. For example, name Central and code 12
     * give "CENTRAL 12".
     */
    val searchText = ("${pickupStoreResponse.pickupLocation?.storeMasterData?.name} " +
            "${pickupStoreResponse.pickupLocation?.storeMasterData?.code}")
        .uppercase()

    val heading: String?
        get() {
            // Picks the first allocatable promise in CCE, CCT, CCS order. If there is none, the
            // heading is empty.
            val delivery = allDeliveries.firstOrNull { it.promiseStatus != "NO_ALLOCATION" }
                ?: return ""
            return when (delivery.deliveryOption) {
                "CCE" -> context.getString(R.string.label_store_ship_asap)
                "CCS" -> {
                    // A CCS promise with no timeslot makes the heading null, and an unparsable
                    // timeslot string makes parse throw.
                    delivery.promisedTimeslot?.fromTime?.let {
                        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault()).parse(
                            it
                        )
                    }?.let {
                        val date = SimpleDateFormat("dd MMMM", Locale.getDefault()).format(it)
                        context.getString(
                            R.string.label_select_store_ship_on,
                            date
                        ).uppercase()
                    }
                }

                "CCT" -> context.getString(R.string.label_store_ship_date_range)
                else -> ""
            }
        }

    /**
     * Uses the same priority as the heading. Unlike the heading, it falls back to CCS even when no
     * CCS promise exists or none can be allocated.
     */
    val primaryOption: DeliveryOption
        get() = when {
            cceDeliveries.any { it.promiseStatus != "NO_ALLOCATION" } -> DeliveryOption.CCE
            cctDeliveries.any { it.promiseStatus != "NO_ALLOCATION" } -> DeliveryOption.CCT
            else -> DeliveryOption.CCS
        }

}
