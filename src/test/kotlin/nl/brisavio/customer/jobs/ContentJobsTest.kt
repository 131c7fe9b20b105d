package nl.brisavio.customer.jobs

import android.widget.TextView
import androidx.lifecycle.SavedStateHandle
import app.home.HomeViewModel
import app.repository.HomePageComposer
import app.ui.account.PromoBannerGroupComponent
import app.ui.taxonomy.ProductListerTaxonomyViewModel
import cache.CachePolicy
import cache.GandalfCacheRepository
import com.gartetra.aswgandalf.model.GandalfProductCarouselComponent
import com.gartetra.aswgandalf.repository.model.ResponseStatus
import gandalf.GandalfPageViewModel
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking
import nl.brisavio.customer.R
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.host.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import ui.folders.FoldersViewModel

/**
 * Home (J8), CMS landing pages (J9) and folders with the promotion taxonomy (J10): CMS pages from the stand-in's
 * CMS, through the app's page composers, cache and view models.
 */
@RunWith(RobolectricTestRunner::class)
class ContentJobsTest {
    @Test
    fun aLandingPageLoadsItsComponents() = AppHost.withBackend { server ->
        AppHost.skipWelcome()
        AppHost.launch()
        val url = "http://127.0.0.1:${server.port()}/cms/pages/landing-summer.json"
        val viewModel = GlobalContext.get().get<GandalfPageViewModel> { parametersOf(url) }
        assertTrue(AppHost.await { viewModel.loaderState.value.components.isNotEmpty() })
        assertEquals("Zomeracties", viewModel.loaderState.value.pageProperties?.pageTitle)
    }

    @Test
    fun homeShowsTheCmsHomePageWithItsBannersGrouped() = AppHost.withBackend {
        AppHost.skipWelcome()
        val activity = AppHost.launch()
        // the home tab shows the page: its banners, the product of the day from the catalog, its paragraph
        val shown = listOf("25% korting op Nivea", "2e halve prijs op Andrélon", "Oral-B Pro 3 Elektrische Tandenborstel", "Welkom bij Brisavio")
        assertTrue(AppHost.await { AppHost.texts(activity).containsAll(shown) })
        val components = AppHost.koin<HomeViewModel>().getHomeState().value.components
        // the two banners in a row become one group, in the place of the first
        val group = components.first() as PromoBannerGroupComponent
        assertEquals(listOf("25% korting op Nivea", "2e halve prijs op Andrélon"), group.banners.map { it.headline })
        assertTrue(components.any { it is GandalfProductCarouselComponent && it.uid == "home-carousel" })
    }

    @Test
    fun theCmsCacheServesAFreshCopyAndFallsBackWhenTheServerFails() = AppHost.withBackend { server ->
        AppHost.skipWelcome()
        AppHost.launch()
        val composer = AppHost.koin<HomePageComposer>()
        assertTrue(AppHost.await { composer.state.value.url != null })
        val url = composer.state.value.url!!
        val cache = AppHost.koin<GandalfCacheRepository>()
        val missing = "http://127.0.0.1:${server.port()}/cms/pages/no-such-page.json"
        runBlocking {
            assertEquals(ResponseStatus.CACHED, cache.fetchGandalfResponse(url, CachePolicy()).responseStatus)
            assertEquals(ResponseStatus.FAILED_REMOTE_NO_CACHE, cache.fetchGandalfResponse(missing, CachePolicy()).responseStatus)
            server.stop()
            val stale = cache.fetchGandalfResponse(url, CachePolicy(CachePolicy.Type.REFRESH))
            assertEquals(ResponseStatus.FAILED_REMOTE_WITH_CACHE, stale.responseStatus)
            assertEquals("Home", stale.response.body?.gandalfPageProperty?.pageTitle)
        }
    }

    @Test
    fun openingAPageHonoursItsPublishWindowAndAMissingPage() = AppHost.withBackend { server ->
        AppHost.skipWelcome()
        val activity = AppHost.launch() as MainTabActivity
        val pages = "http://127.0.0.1:${server.port()}/cms/pages"
        val app = RuntimeEnvironment.getApplication()

        val expired = AtomicReference<Boolean>()
        activity.openGandalfPage("$pages/landing-winter-2020.json") { expired.set(it) }
        assertTrue(AppHost.await { ShadowDialog.getLatestDialog() != null })
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)?.text.toString()
        assertEquals(app.getString(R.string.gandalf_expired_message), message)
        assertNull(expired.get())

        val missing = AtomicReference<Boolean>()
        activity.openGandalfPage("$pages/no-such-page.json") { missing.set(it) }
        assertTrue(AppHost.await { missing.get() != null })
        assertEquals(false, missing.get())

        val live = AtomicReference<Boolean>()
        activity.openGandalfPage("$pages/landing-summer.json") { live.set(it) }
        assertTrue(AppHost.await { live.get() != null })
        assertEquals(true, live.get())
    }

    @Test
    fun foldersShowTheLeafletsAndTheTaxonomyItsPromotionTabs() = AppHost.withBackend {
        AppHost.skipWelcome()
        val activity = AppHost.launch() as MainTabActivity
        activity.openFolders()
        assertTrue(AppHost.await { "De folder van deze week" in AppHost.texts(activity) })
        val folders = GlobalContext.get().get<FoldersViewModel> { parametersOf(SavedStateHandle()) }
        assertTrue(AppHost.await { folders.componentsFlow.value.components.isNotEmpty() })
        val group = folders.componentsFlow.value.components.filterIsInstance<PromoBannerGroupComponent>().single()
        assertEquals(listOf("Weekfolder", "Babyfolder"), group.banners.map { it.name })

        val taxonomy = AppHost.koin<ProductListerTaxonomyViewModel>()
        taxonomy.loadPromotionsTabs(null)
        assertTrue(AppHost.await { taxonomy.uiState.value.categories != null })
        assertEquals("Aanbiedingen", taxonomy.uiState.value.tabs?.single()?.title)
        assertTrue(taxonomy.uiState.value.categories?.categories.orEmpty().isNotEmpty())
    }
}
