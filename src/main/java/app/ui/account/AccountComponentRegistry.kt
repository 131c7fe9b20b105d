/*
 * Lists account component classes, each paired with a string name that equals the class's simple
 * name. Consumers can map between a name string and the component class.
 */
package app.ui.account

import app.account.AccountBannerCarouselComponent
import app.account.AccountPersonalOffersComponent
import app.account.AccountPointsComponent
import app.account.AccountPromoComponent
import com.gartetra.aswgandalf.model.GandalfComponent

/**
 * Adding a component requires a new pair here, because a class left out of the list cannot be
 * matched by name.
 */
val componentEntries: List<Pair<Class<out GandalfComponent>, String>> = listOf(
    AccountBannerCarouselComponent::class.java to "AccountBannerCarouselComponent",
    AccountPointsComponent::class.java to "AccountPointsComponent",
    AccountPromoComponent::class.java to "AccountPromoComponent",
    AccountPersonalOffersComponent::class.java to "AccountPersonalOffersComponent"
)
