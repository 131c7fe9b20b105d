package app.ui.main

import android.app.Application
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import com.gartetra.asw.consumer2.network.network.controller.UserController
import criteo.CriteoUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.LoginUseCase
import nl.brisavio.customer.app.ui.main.MainTab
import nl.brisavio.customer.utils.ConnectivityObserver
import nl.brisavio.customer.utils.StoreFavorites
import app.cart.utils.CartPrefs
import app.repository.CartRepository
import app.repository.GandalfAccountRepository
import app.repository.PreviousPurchaseRepository

class MainViewModel(
    private val application: Application,
    val loginUseCase: LoginUseCase,
    val cartRepository: CartRepository,
    private val cartSharedPreferences: CartPrefs,
    private val connectivityHandler: ConnectivityObserver,
    private val criteoUseCase: CriteoUseCase,
    private val gandalfAccountRepository: GandalfAccountRepository,
    private val previousPurchaseRepository: PreviousPurchaseRepository,
) : BaseViewModel(application) {
    private val _drawerState = MutableStateFlow(MainUiState())
    val drawerState: StateFlow<MainUiState> = _drawerState.also { nl.brisavio.customer.utils.StateViewModel.mainState = it }

    private val _tabState = MutableStateFlow(TabState())
    val tabState: StateFlow<TabState> = _tabState

    /**
     * Lazy, so KVApp.apis is not read until the first logout.
     */
    private val userController: UserController by lazy { KVApp.apis.userController }
    val loginState = loginUseCase.loginState

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    init {
        // Set up Criteo when connected unless the app is already active; reset the flag when offline
        viewModelScope.launch {
            // This collector never sets isActive to true, so every CONNECTED emission repeats
            // initCriteo until something else sets the flag. It runs until viewModelScope is
            // cancelled.
            connectivityHandler.connectionState.collect { connectionState ->
                if (connectionState.connectionState == "CONNECTED") {
                    if (!KVApp.get().isActive) {
                        criteoUseCase.initCriteo()
                    }
                } else {
                    KVApp.get().isActive = false
                }
            }
        }
    }

    fun hideLoading() {
        _loading.value = false
    }

    fun closeDrawer() {
        _drawerState.update {
            it.copy(barVisible = false)
        }
    }

    fun selectTab(tab: MainTab?) {
        _tabState.update {
            it.copy(currentTab = tab)
        }
        // A null tab clears the selection and leaves the drawer as it is. Any non-null tab also
        // makes the bar visible.
        if (tab != null) openDrawer()
    }

    fun openDrawer() {
        _drawerState.update {
            it.copy(barVisible = true)
        }
    }

    fun showLoading() {
        _loading.value = true
    }

    fun logout(destinationTab: MainTab? = null) {
        val context = getApplication<Application>().applicationContext
        userController.logout(context)
        loginUseCase.logout()

        // Clear stored user data
        StoreFavorites.clearUserData(context)

        if (destinationTab != null) {
            // The drawer state goes back to MainUiState defaults before selectTab makes the bar
            // visible. Without a destinationTab, the drawer and tab state are left unchanged.
            _drawerState.value = MainUiState()
            selectTab(destinationTab)
        }

        // Clear Customer Offers
        gandalfAccountRepository.userOffers = null

        // Clear Shared Preferences
        cartSharedPreferences.clear()

        // Invalidate Cart
        cartRepository.invalidate()

        // Invalidate Previous Purchases
        previousPurchaseRepository.resetPreviousPurchases()

        // This runs after the offers, cart prefs and cart have been cleared above, so the reload
        // from the network starts from emptied local state.
        viewModelScope.launch(Dispatchers.IO) {
            cartRepository.loadCart()
        }
    }

    fun updateCart() {
        // Runs on Dispatchers.Default and is cancelled with viewModelScope.
        viewModelScope.launch(Dispatchers.Default) { cartRepository.updateCart() }
    }

    fun refresh() = updateCart()

    fun showBottomNav() = openDrawer()

    fun hideBottomNav() = closeDrawer()

    private val _scanVisible = MutableStateFlow(false)
    /** Whether the barcode scan sheet is shown over the tabs. */
    val scanVisible: StateFlow<Boolean> = _scanVisible

    fun openDrareRia() {
        _scanVisible.value = true
    }

    fun closeDrareRia() {
        _scanVisible.value = false
    }

    /** The login state; its hasDoneWelcome says whether the home may show its content. */
    val mainState get() = loginState

    fun getWelcomeState() = loginState

    fun onWelcomeShown() = loginUseCase.showWelcome()

    fun onWelcomeComplete() = loginUseCase.completeWelcome()

    /** Loads the club (account) content, from the cache when it has it. */
    fun loadClub() = gandalfAccountRepository.refresh(false)

    /** The account's enrollment entry loads the club (account) content afresh. */
    fun startEnrollment() = gandalfAccountRepository.refresh(true)

    /** A full-screen landing page hides the bottom bar. */
    fun init() = closeDrawer()

    /** The page itself shows the bottom bar again. */
    fun onPageOpened() = openDrawer()

    /** Opening the club page selects the club tab. */
    fun onLantaVikOpened() = selectTab(MainTab.CLUB)

    /** The full-screen guest loyalty page hides the bottom bar, like a landing page. */
    fun onScreenOpened() = closeDrawer()

    /** Leaving the order confirmation shows the bottom bar again and reloads the (now empty) cart. */
    fun onContinueShopping() { openDrawer(); updateCart() }

    /** The order confirmation is full screen: the bottom bar is hidden. */
    fun onScreenResumed() = closeDrawer()
}
