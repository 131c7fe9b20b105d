/*
 * Supplies the home page's config URL and merges runs of promo banners into group components. The
 * grouping is the same as on the folders page: consecutive banners collect until a standalone
 * component appears. When a config flag enables it, each group is cut to a maximum size. Groups
 * are inserted at their first banner's index in a copy of the list, and all of the run's banners
 * are removed.
 */
package app.repository

import android.content.Context
import app.di.ConfigKey2
import app.ui.account.PromoBannerGroupComponent
import cache.GandalfCacheRepository
import com.gartetra.aswgandalf.model.GandalfComponent
import com.gartetra.aswgandalf.model.GandalfPromoBannerComponent
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.getCountryCode

class HomePageComposer(
    context: Context,
    gandalfRepository: GandalfCacheRepository
) : BaseGandalfRepository(context, gandalfRepository) {

    override fun getDefaultUrl(context: Context): String? = KVApp.get().getTreeConfigString(
        getCountryCode(),
        ConfigKey2.GandalfHomePageUrl
    )

    override fun processComponents(components: List<GandalfComponent>?): List<GandalfComponent>? {
        // The config number is read as a Double and truncated, so 4.0 gives 4; a missing value
        // gives 3.
        val maxBlockSize = (KVApp.get().getConfigValue2(ConfigKey2.MaxHomePromoBannersBlockSize)
            as Double?)?.toInt() ?: 3
        val bannerGroups = mutableListOf<PromoBannerGroupComponent>()
        var currentGroup = mutableListOf<GandalfPromoBannerComponent>()

        components?.forEach { component ->
            when {
                component is GandalfPromoBannerComponent -> {
                    currentGroup.add(component)
                }

                component.isStandaloneComponent() -> {
                    if (currentGroup.isNotEmpty()) {
                        bannerGroups.add(PromoBannerGroupComponent(currentGroup))
                        currentGroup = mutableListOf()
                    }
                }
            }
        }

        if (currentGroup.isNotEmpty()) {
            bannerGroups.add(PromoBannerGroupComponent(currentGroup))
        }

        // Only an explicit true enables the cap; a null or false value leaves groups whole.
        val shouldEnableMaxBlockSize = KVApp.get().getConfigValue2(ConfigKey2.ShouldEnableMaxHomePromoBannersBlockSize)
            as Boolean? == true

        return components?.toMutableList()?.apply {
            bannerGroups.forEach { group ->
                val banners = group.banners.takeIf { it.isNotEmpty() } ?: return@forEach

                val bannersToUse = if (shouldEnableMaxBlockSize) {
                    // Keeps the first maxBlockSize banners.
                    banners.take(maxBlockSize)
                } else {
                    banners
                }

                add(
                    this.indexOf(bannersToUse.first()),
                    PromoBannerGroupComponent(bannersToUse)
                )
                // Removes the whole run, not just bannersToUse, so banners beyond the cap leave
                // the page. Example: five banners with a cap of 3 become one group of the first
                // three, and banners 4 and 5 are dropped.
                removeAll(banners)
            }
        }
    }
}
