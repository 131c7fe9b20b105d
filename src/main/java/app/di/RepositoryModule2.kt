/*
 * Registers the app's repositories and page composers into a Koin module supplied by the caller.
 * Each binding except ProductRepository is a single, so Koin builds it once, on first resolution,
 * and shares that instance afterwards. ProductRepository is a factory and reads its controllers
 * from KVApp.apis. Several constructors cast the Application to KVApp, so all of these bindings
 * rely on the running Application being a KVApp.
 */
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

object RepositoryModule2 {

    /**
     * Koin only runs the get() calls inside each lambda when that binding is resolved, so the
     * order of registrations here does not matter.
     */
    fun defineModule(module: Module) {
        module.single<HomePageComposer> { HomePageComposer(androidContext(), get()) }
        module.single<FoldersPageComposer> { FoldersPageComposer(androidContext(), get()) }
        // The cast throws ClassCastException when the binding is resolved if the running
        // Application is not a KVApp.
        module.single<GandalfAccountRepository> { GandalfAccountRepository(androidApplication() as KVApp) }
        module.single<CartRepository> { CartRepository(androidApplication() as KVApp) }
        // WishlistRepository takes both the context and the app, plus two dependencies resolved by
        // constructor type.
        module.single<WishlistRepository> { WishlistRepository(androidContext(), androidApplication() as KVApp, get(), get()) }
        module.single<CategoriesRepository> { CategoriesRepository(get()) }
        module.single<NotifyProductsRepository> { NotifyProductsRepository(androidContext(), androidApplication() as KVApp, get()) }
        // Registered as a factory, so each injection builds a fresh ProductRepository over the
        // app's controllers.
        module.factory<ProductRepository> { KVApp.apis.let { ProductRepository(it.productController, it.purchasedProductsController, it.categoriesController, it.catalogController, get()) } }
        module.single<StoresRepository> { StoresRepository(get()) }
        module.single<OrdersHistoryRepository> { OrdersHistoryRepository(androidApplication() as KVApp, get()) }
        module.single<MarketplaceRepository> { MarketplaceRepository(get()) }
        // PreviousPurchaseRepository needs no dependencies, and as a single it is shared by every
        // injection.
        module.single<PreviousPurchaseRepository> { PreviousPurchaseRepository() }
    }
}
