package app.di

import app.repository.CartRepository
import app.repository.CategoriesRepository
import app.repository.FoldersPageComposer
import app.repository.GandalfAccountRepository
import app.repository.HomePageComposer
import app.repository.MarketplaceRepository
import app.repository.NotifyProductsRepository
import app.repository.OrdersHistoryRepository
import app.repository.PreviousPurchaseRepository
import app.repository.ProductRepository
import app.repository.StoresRepository
import app.repository.WishlistRepository
import nl.brisavio.customer.app.core.KVApp
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

/**
 * Registers the repository bindings on a module the caller supplies, so it can be merged with
 * other definitions into one Koin module.
 */
object RepositoryModule2 {

    fun defineModule(module: Module) {
        // Singles are created once per Koin container and shared, so these repositories hold state
        // across every consumer.
        module.single<HomePageComposer>(definition = ProductFactory)
        module.single<FoldersPageComposer>(definition = SearchFactory)
        module.single<GandalfAccountRepository>(definition = PreferencesFactory)
        module.single<CartRepository>(definition = SessionFactory)
        module.single<WishlistRepository>(definition = MainFactory)
        module.single<CategoriesRepository> { CategoriesRepository(get()) }
        // The cast fails at creation if the running application object is not a KVApp.
        module.single<NotifyProductsRepository> { NotifyProductsRepository(androidContext(), androidApplication() as KVApp, get()) }
        // Registered as a factory, so each injection builds a fresh ProductRepository, and all
        // seven dependencies must already be resolvable.
        module.factory<ProductRepository> { ProductRepository(get(), get(), get(), get(), get(), get(), get()) }
        module.single<StoresRepository> { StoresRepository(get()) }
        module.single<OrdersHistoryRepository>(definition = ConfigFactory)
        module.single<MarketplaceRepository>(definition = ApiFactory2)
        module.single<PreviousPurchaseRepository>(definition = TrackerFactory)
    }
}
