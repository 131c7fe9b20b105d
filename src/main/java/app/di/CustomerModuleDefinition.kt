/*
 * Registers the customer-facing use cases and stores into a Koin module, each under an explicit
 * type and built by its own definition object. The type argument decides what callers resolve, so
 * each definition's result must be assignable to it. Every entry except GandalfPageUseCase is a
 * single, created once per Koin container and shared; GandalfPageUseCase is a factory.
 */
package app.di

import app.account2.UserPrefUseCase
import app.product.ActivateOfferUseCase
import app.product.CatalogUseCase
import app.product.DismissBannerUseCase
import app.product.DismissedBannersStore
import app.product.FetchAllOffersUseCase
import app.product.PersonalOfferUseCase
import app.ui.cart.CartUseCase
import app.ui.stores.StoreSearchUseCase
import consents.ConsentsUseCase
import criteo.CriteoUseCase
import gandalf.GandalfPageUseCase
import nl.brisavio.customer.app.notifications.NotificationScheduler
import nl.brisavio.customer.app.ui.main.LoginUseCase
import org.koin.core.module.Module

object CustomerModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Definition object names do not match the types they build here, so trace by the type
        // argument, not the name.
        module.single<LoginUseCase>(definition = MainViewModelDefinition)
        module.single<CatalogUseCase>(definition = CatalogDefinition)
        module.single<UserPrefUseCase>(definition = PresenterDefinition)
        module.single<ActivateOfferUseCase>(definition = ActivateOfferDefinition)
        module.single<PersonalOfferUseCase>(definition = PersonalOfferDefinition)
        module.single<FetchAllOffersUseCase>(definition = FetchAllOffersDefinition)
        module.single<CartUseCase>(definition = CartUseCaseDefinition)

        // DismissBannerUseCase is built by SettingsDefinition and DismissedBannersStore by
        // DismissedBannersDefinition, both as singletons.
        module.single<DismissBannerUseCase>(definition = SettingsDefinition)
        module.single<DismissedBannersStore>(definition = DismissedBannersDefinition)

        module.single<NotificationScheduler>(definition = NotificationsDefinition)
        module.single<ConsentsUseCase>(definition = ConsentsDefinition)

        // StoreSearchUseCase and CriteoUseCase each get a single shared instance.
        module.single<StoreSearchUseCase>(definition = StoreSearchDefinition)
        module.single<CriteoUseCase>(definition = CriteoServiceDefinition)
        // factory, unlike the entries above, so a new GandalfPageUseCase is built on every
        // resolution and is never shared between callers.
        module.factory<GandalfPageUseCase>(definition = NotificationRepositoryDefinition)
    }
}
