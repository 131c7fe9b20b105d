/*
 * Turns a marketplace shop detail into display values, copying most fields as they are and
 * reformatting the registration date once, when the object is built. Properties are set in
 * declaration order at construction, so later reads never parse again.
 */
package app.order.ui

import com.gartetra.asw.consumer2.network.model.store.MarketShopDetail
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

data class MarketplaceSellerInfoUiModel(
    private val info: MarketShopDetail
) {
    private val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())
    
    val logo: String? = info.logo
    val name: String? = info.name
    /**
     * A null date gives null, but a malformed string throws DateTimeParseException while the model
     * is being built.
     */
    val formattedRegistrationDate: String? = info.registrationDate?.let { formatDate(it) }
    val description: String? = info.description
    val deliveryInfoLabel: String? = info.deliveryInfoLabel
    val deliveryInformation: String? = info.deliveryInformation
    val returnPolicyLabel: String? = info.returnPolicyLabel
    val returnPolicy: String? = info.returnPolicy
    val ordersCount: Int? = info.ordersCount
    
    private fun formatDate(dateString: String): String {
        val inputFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        val outputFormat = DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH)
        // For example, "2021-03-05T10:00:00+0000" becomes "5 March 2021": the offset is parsed but
        // then dropped, so the time is kept as written and not converted.
        val date = LocalDateTime.parse(dateString, inputFormat)
        return date.format(outputFormat)
    }
}
