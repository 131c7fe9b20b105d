/*
 * Supplies the folders page's config URL and merges runs of promo banners into group components.
 * processComponents collects consecutive GandalfPromoBannerComponent items into groups, closing a
 * group when a standalone component appears. Then, in a copy of the list, it inserts each group at
 * its first banner's index and removes the single banners. Components that are neither banners nor
 * standalone leave the open group open, so banners separated only by them share one group.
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

class FoldersPageComposer(
    context: Context,
    gandalfRepository: GandalfCacheRepository
) : BaseGandalfRepository(context, gandalfRepository) {

    override fun getDefaultUrl(context: Context): String? = KVApp.get().getTreeConfigString(
        getCountryCode(),
        ConfigKey2.GandalfFoldersUrl
    )

    override fun processComponents(components: List<GandalfComponent>?): List<GandalfComponent>? {
        val bannerGroups = mutableListOf<PromoBannerGroupComponent>()
        var currentGroup = mutableListOf<GandalfPromoBannerComponent>()

        // Example: [B1, Text, B2, B3] yields groups [B1] and [B2, B3], and the result is
        // [Group(B1), Text, Group(B2, B3)].
        components?.forEach { component ->
            when {
                // Checked before isStandaloneComponent, which also returns true for banners, so
                // banners join the group instead of closing it.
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

        // A null component list returns null.
        return components?.toMutableList()?.apply {
            bannerGroups.forEach { group ->
                group.banners.takeIf { it.isNotEmpty() }?.let { banners ->
                    add(
                        this.indexOf(banners.first()),
                        PromoBannerGroupComponent(banners)
                    )
                    // Removes by equality, after the group is inserted at the first banner's old
                    // index.
                    removeAll(banners)
                }
            }
        }
    }
}
