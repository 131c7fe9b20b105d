/*
 * Filters offer categories to those whose validTo time is still in the future, and tells whether a
 * personal offer has any offers.
 */
package app.compose.support

import app.ui.cards.UserPersonalOffer
import com.gartetra.asw.consumer2.network.model.user.UserOffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun List<UserOffer.Category>.filterValidCategories(): List<UserOffer.Category> {
    return filter {
        val inFormat = SimpleDateFormat("yyyy-MM-d'T'HH:mm:ss+SSSS", Locale.getDefault())

        val validTo = it.validTo

        // A missing validTo becomes now, which is not later than the clock reading below, so such
        // categories are dropped.
        val date: Date = validTo?.let { value -> inFormat.parse(value) } ?: Date()
        date.time > Date(System.currentTimeMillis()).time
    }
}

fun UserPersonalOffer.hasCategories(): Boolean {
    val offers = this.offers
    return !offers.isNullOrEmpty()
}
