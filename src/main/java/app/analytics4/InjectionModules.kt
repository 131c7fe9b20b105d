/*
 * Each function returns a Koin module. Most delegate to definition objects in app.di, while the
 * platform, settings, storage, Criteo and network functions declare singletons directly.
 * Singletons resolve their dependencies with get() by type, so every type asked for must be bound
 * in some loaded module; LocalStorage, for example, needs the DataStore from the settings module.
 * The two create functions take base URLs, so those modules are built with values known only at
 * startup. View models use Koin's viewModel DSL, so each owner gets its own instance.
 */
package app.analytics4

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import apiservice.ApiServiceFactory
import app.cart.utils.CartSharedPreferences
import app.cart.utils.LastViewedProductsPreferences
import app.catalog.CatalogViewModel
import app.di.AccountViewModelDefinition
import app.di.ApplicationServiceDefinition
import app.di.BrandViewModelDefinition
import app.di.CartViewModelDefinition
import app.di.CategoryDetailViewModelDefinition
import app.di.ConfigurationRepositoryDefinition
import app.di.CoreModuleDefinition
import app.di.CriteoViewModelDefinition
import app.di.CriteoViewModelDefinition2
import app.di.CustomerModuleDefinition
import app.di.DrareRiaViewModelDefinition
import app.di.EngagementViewModelDefinition
import app.di.FoldersViewModelDefinition
import app.di.LocaleViewModelDefinition
import app.di.LocalizedViewModelDefinition
import app.di.LoginViewModelDefinition
import app.di.LoyaltyViewModelDefinition
import app.di.MainNavigationViewModelDefinition
import app.di.MainViewModelFactory
import app.di.MyCardViewModelDefinition
import app.di.NetworkModule
import app.di.NoArgumentDefinition
import app.di.NotificationViewModelDefinition
import app.di.NotificationsViewModelDefinition
import app.di.ParameterizedViewModelDefinition
import app.di.PlpSponsoredProductsViewModelDefinition
import app.di.ProductViewModelDefinition
import app.di.PromotionViewModelDefinition
import app.di.RepositoryModule2
import app.di.ResetCredentialsViewModelDefinition
import app.di.SettingsViewModelDefinition
import app.di.SimpleViewModelDefinition
import app.di.SplashViewModelFactory
import app.di.StoreViewModelDefinition
import app.di.StringParamViewModelDefinition
import app.di.TokenParamDefinition
import app.di.UserStateViewModelDefinition
import app.network.remote.RemoteDataSource
import app.ui.payment.AdyenManager
import cache.ComponentGsonFactory
import app.ui.account.componentEntries
import cache.GandalfCacheRepository
import carousel.CarouselDetailViewModel
import com.gartetra.criteo.ASWCriteo
import com.gartetra.gardetor.network.GardetorService
import filecache.GandalfLocalDataSource
import gardetor.analytics.GardetorAnalyticsRepository
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.account.mycard.MyCardViewModel
import nl.brisavio.customer.app.ui.credentials.reset.ResetPasswordViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import storage.LocalStorage
import storage.prefsDataStore
import swogoservice.GardetorAnalyticsService

// The Koin modules KVApp starts with, built from the definitions in app.di. Definitions whose
// class does not exist are left out.

/** The application itself and Android-bound services. */
fun getPlatformModule(): Module = module {
    // The cast throws ClassCastException if the running Application is not a KVApp. As a single,
    // the one application instance is shared by all.
    single { androidApplication() as KVApp }
    // androidContext() is the application context, so AdyenManager never holds an activity.
    single { AdyenManager(androidContext()) }
}

/** Use cases (login, catalog, offers, banners, notifications, stores, Criteo, Gandalf pages). */
fun getAppServicesModule(): Module = module { CustomerModuleDefinition(this) }

/** Local settings and preference stores, all in the app's preferences DataStore. */
fun getSettingsModule(): Module = module {
    // Bound explicitly as DataStore<Preferences> so the get() calls below resolve to this one
    // shared instance.
    single<DataStore<Preferences>> { androidContext().prefsDataStore }
    single { LocalStorage(get()) }
    // This class and CartSharedPreferences both take the context plus the same DataStore instance.
    single { LastViewedProductsPreferences(androidContext(), get()) }
    single { CartSharedPreferences(androidContext(), get()) }
}

/** The Gandalf CMS page cache (files) and its remote source. */
fun getStorageModule(): Module = module {
    // toMap() leaves one entry per key, the last, before the entries are listed for the Gson
    // factory.
    single { ComponentGsonFactory.createGson(componentEntries.toMap().entries.toList()) }
    single { GandalfLocalDataSource(get()) }
    single { RemoteDataSource(get()) }
    // The three get() calls are resolved by the constructor's parameter types; Koin fails on first
    // request if any of them has no binding.
    single { GandalfCacheRepository(androidContext(), get(), get(), get()) }
}

/**
 * RepositoryModule2 adds its definitions to this module through defineModule, with the module as
 * receiver.
 */
fun getRepositoryModule(): Module = module { RepositoryModule2.defineModule(this) }

/** Deep-link router, connectivity and Gson helpers. */
fun getCoreModule(): Module = module { CoreModuleDefinition(this) }

/**
 * Koin singles are created lazily, so ASWCriteo is built on its first request.
 */
fun getCriteoModule(): Module = module {
    single { ASWCriteo() }
}

/**
 * Each definition object serves as the factory, so the type bound is the one its invoke returns.
 */
fun getViewModelModule(): Module = module {
    viewModel(definition = ApplicationServiceDefinition)
    viewModel(definition = BrandViewModelDefinition)
    viewModel(definition = CartViewModelDefinition)
    viewModel(definition = CategoryDetailViewModelDefinition)
    viewModel(definition = ConfigurationRepositoryDefinition)
    viewModel(definition = CriteoViewModelDefinition)
    viewModel(definition = CriteoViewModelDefinition2)
    viewModel(definition = DrareRiaViewModelDefinition)
    viewModel(definition = EngagementViewModelDefinition)
    viewModel(definition = FoldersViewModelDefinition)
    viewModel(definition = LocaleViewModelDefinition)
    viewModel(definition = LocalizedViewModelDefinition)
    viewModel(definition = LoginViewModelDefinition)
    viewModel(definition = LoyaltyViewModelDefinition)
    viewModel(definition = MainNavigationViewModelDefinition)
    viewModel(definition = MainViewModelFactory)
    viewModel(definition = NoArgumentDefinition)
    viewModel(definition = NotificationViewModelDefinition)
    viewModel(definition = NotificationsViewModelDefinition)
    viewModel(definition = ParameterizedViewModelDefinition)
    viewModel(definition = app.di.ProductDetailViewModelDefinition)
    // Built inline from the application instead of through a definition object.
    viewModel { nl.brisavio.customer.app.ui.productdetail.ProductReviewsViewModel(androidApplication()) }
    viewModel(definition = PlpSponsoredProductsViewModelDefinition)
    viewModel(definition = ProductViewModelDefinition)
    viewModel(definition = PromotionViewModelDefinition)
    viewModel(definition = SimpleViewModelDefinition)
    viewModel(definition = SplashViewModelFactory)
    viewModel(definition = StoreViewModelDefinition)
    viewModel(definition = StringParamViewModelDefinition)
    viewModel(definition = TokenParamDefinition)
    viewModel(definition = UserStateViewModelDefinition)
    // These definitions are classes typed as plain ViewModel; each is bound under the class it makes.
    viewModel { AccountViewModelDefinition()(this, it) as CarouselDetailViewModel }
    viewModel { MyCardViewModelDefinition()(this, it) as MyCardViewModel }
    viewModel { ResetCredentialsViewModelDefinition()(this, it) as ResetPasswordViewModel }
    viewModel { SettingsViewModelDefinition()(this, it) as CatalogViewModel }
}

/** Gardetor (product bundles) repository and use case. */
fun getFeatureModule(): Module = module { NetworkModule.defineModule(this) }

/** The Gardetor (bundles) service on [baseUrl]. */
fun createNetworkModule(baseUrl: String): Module = module {
    // baseUrl is captured in the closure, and a new ApiServiceFactory is made when the service is
    // first requested.
    single<GardetorService> { GardetorService(baseUrl, ApiServiceFactory()) }
}

/** The Gardetor analytics service on [analyticsBaseUrl] and its repository. */
fun createApiModule(analyticsBaseUrl: String): Module = module {
    single { GardetorAnalyticsService(analyticsBaseUrl) }
    // Both are singletons, so every user of the repository shares one analytics service for the
    // given base URL.
    single { GardetorAnalyticsRepository(get()) }
}
