/*
 * Home-screen view model that turns repository state flows into flows for the UI and starts
 * repository loads and placement fetches in viewModelScope. uiState joins a loading flag set here
 * with the home repository's own loading flag. The nearest store state is marked as favorite when
 * its code is in the stored favorites. On creation it reloads the home page whenever the app's
 * user value changes, and it watches connectivity to call initCriteo or clear the app's isActive
 * flag. The page use case is built lazily, and its job is cancelled on clear only if it was ever
 * built.
 */
package app.home

import android.app.Application
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.LocationServices
import com.gartetra.asw.consumer2.network.model.store.StoreStock
import com.gartetra.criteo.ASWCriteo
import gandalf.GandalfPageUseCase
import gandalf.LastOrderUiState
import gandalf.LoadingState
import gandalf.LoyaltySignUpState
import gandalf.PageType as PageType2
import gandalf.StoreState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.notifications.NotificationScheduler
import nl.brisavio.customer.utils.ConnectivityObserver
import app.cart.utils.CartPrefs
import criteo.CriteoUseCase
import cache.GandalfCacheRepository
import location.LocationProviderImpl as UserLocationProvider
import app.repository.GandalfUiState
import org.koin.core.parameter.ParametersHolder
import org.koin.java.KoinJavaComponent.inject
import storage.LocalStorage
import app.repository.CartRepository
import app.repository.HomePageComposer
import app.repository.MarketplaceRepository
import app.repository.NotifyProductsRepository
import app.repository.OrdersHistoryRepository
import app.repository.StoresRepository
import app.repository.WishlistRepository
import base.BaseViewModel

class HomeViewModel(
    app: Application,
    private val gandalfRepository: GandalfCacheRepository,
    private val localStorage: LocalStorage,
    private val homeRepository: HomePageComposer,
    private val notificationsScheduler: NotificationScheduler,
    private val wishlistRepository: WishlistRepository,
    private val cartRepository: CartRepository,
    private val ordersRepository: OrdersHistoryRepository,
    private val storesRepository: StoresRepository,
    private val notifyProductsRepository: NotifyProductsRepository,
    private val marketplaceRepository: MarketplaceRepository,
    private val cartPrefs: CartPrefs,
    private val criteoUseCase: CriteoUseCase,
    private val aswCriteo: ASWCriteo,
    private val connectivityHandler: ConnectivityObserver,
) : BaseViewModel(app) {

    companion object

    /**
     * Lazy, so the fused location and settings clients are only built on the first
     * fetchNearestStore call.
     */
    private val locationClient by lazy {
        UserLocationProvider(
            LocationServices.getFusedLocationProviderClient(app),
            LocationServices.getSettingsClient(app)
        )
    }

    private val homeState: StateFlow<GandalfUiState> = homeRepository.state
    private val _loadingState = MutableStateFlow(LoadingState())
    /**
     * flatMapLatest restarts the homeState mapping for each new local state; the emitted flag is
     * the OR of both, e.g. local false and home true gives true.
     */
    val uiState = _loadingState.flatMapLatest { currentState ->
        homeState.map { homeState ->
            currentState.withLoading(currentState.isLoading || homeState.isLoading)
        }
    }

    /**
     * Restarts on each stores state, and the favorite flag is worked out again whenever the
     * favorite set changes.
     */
    private val nearestStoreState: Flow<StoreState> = storesRepository.state.flatMapLatest { nearestStoreState ->
        localStorage.favoriteStoresState.map { favoriteStoresState ->
            val isFavoriteStore = favoriteStoresState?.contains(nearestStoreState.nearestStore?.code) ?: false
            nearestStoreState.copy(isFavorite = isFavoriteStore)
        }
    }
    private val lastOrderState: StateFlow<LastOrderUiState> = ordersRepository.state
    private val loyaltySignUpState: Flow<LoyaltySignUpState> = localStorage
        .showEnrollmentSignUp
        .map {
            LoyaltySignUpState(
                canShow = it
            )
        }

    /**
     * Koin resolves the use case with HOME and homeRepository as parameters only when navigator is
     * first read.
     */
    private val useCase: Lazy<GandalfPageUseCase> = inject(GandalfPageUseCase::class.java, parameters = {
        ParametersHolder().add(PageType2.HOME).add(homeRepository)
    })
    val navigator: GandalfPageUseCase by useCase

    // UI operations

    init {
        viewModelScope.launch {
            // Watches for User's info changes.
            KVApp.instance.get().user.asFlow().distinctUntilChanged().collectLatest {
                // collectLatest cancels a load still running if the user value changes again;
                // distinctUntilChanged skips equal values.
                homeRepository.load(false)
            }
        }

        viewModelScope.launch {
            connectivityHandler.connectionState.collect {
                // Matches the exact string; initCriteo runs only when not already active, and any
                // other state clears isActive so the next connection runs it again.
                if(it.connectionState == "CONNECTED"){
                    if(!KVApp.instance.get().isActive){
                        criteoUseCase.initCriteo()
                    }
                }else{
                    KVApp.instance.get().isActive = false
                }
            }
        }

    }

    fun fetchHomePlacements(){
        viewModelScope.launch(Dispatchers.IO){
            // Returns without fetching while the app is not active, such as after a disconnect.
            if(!KVApp.instance.get().isActive){
                return@launch
            }
           // Placements are fetched once per call, after initialization reports true.
           aswCriteo.criteoInitialization.first { it }
           aswCriteo.fetchHomepagePlacements()
        }

    }

    fun fetchNearestStore(){
        viewModelScope.launch {
            // The lazily built location client is created here on first use.
            storesRepository.fetchNearestStore(locationClient)
        }
    }

    fun getHomeState(): StateFlow<GandalfUiState> {
        return homeState
    }

    fun getLastOrderState(): StateFlow<LastOrderUiState>{
        return lastOrderState
    }

    fun getLastOrder(){
        // Runs the repository call on the IO dispatcher, away from the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            ordersRepository.getLastOrder()
        }
    }

    fun getLoyaltySignUpState(): Flow<LoyaltySignUpState>{
        return loyaltySignUpState
    }

    fun getNearestStoreState(): Flow<StoreState>{
        return nearestStoreState
    }

    fun clearCart(){
        cartRepository.clear()
    }

    fun removeLoyaltyCardSignUp(){
        viewModelScope.launch {
            localStorage.setEnrollmentSignup(false)
        }
    }

    fun toggleFavoriteStore(store: StoreStock){
        viewModelScope.launch {
            // Stores without a code are skipped.
            store.code?.let { localStorage.toggleFavoriteStore(it) }
        }
    }

    fun setLoading(isLoading: Boolean) {
        // update swaps the state atomically; uiState still ORs in the home flag, so
        // setLoading(false) does not hide a home load.
        _loadingState.update {
            it.withLoading(isLoading)
        }
    }

    /** Stops the use case's collectors, countdowns and loaders, if the screen made one. */
    override fun onCleared() {
        // Checking isInitialized avoids building the use case just to cancel it.
        if (useCase.isInitialized()) navigator.job.cancel()
    }
}
