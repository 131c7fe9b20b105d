package app.compose.support

import app.account.AccountBannerCarouselComponent
import com.gartetra.aswgandalf.model.GandalfComponent

/**
 * The name a club component's banners are reported under as their creative slot (the tracker
 * numbers the slot by position): its CMS layout, else its uid.
 */
fun GandalfComponent.bannerName(): String? = layout ?: uid

/**
 * The creative slot name of the carousel's banner at [index]: the banner's own layout where the CMS
 * gives it one, else the carousel's name.
 */
fun resolveLayoutName(account: AccountBannerCarouselComponent, index: Int): String? =
    account.gandalfBanners?.getOrNull(index)?.layout ?: account.bannerName()
