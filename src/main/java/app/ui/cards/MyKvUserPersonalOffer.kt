package app.ui.cards

import com.gartetra.asw.consumer2.network.model.user.UserOffer

/**
 * Every field is nullable with a null default, so an instance can be built from partial data.
 */
data class MyKvUserPersonalOffer(
    val componentId: String? = null,
    val categoryId: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
    val offers: List<UserOffer.Category>? = null
)

/** The name the offer use cases and screens use for one category of personal offers. */
typealias UserPersonalOffer = MyKvUserPersonalOffer
