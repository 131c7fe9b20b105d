/*
 * Backs the account screen by keeping one AccountUiState in a StateFlow that every builder and
 * action below writes into with copy. On creation it collects the app's user LiveData as a flow
 * and, for each user, picks one of three menus, stores the login and loyalty flags, loads the
 * editable profile form and calls the preference use case. It also fills the banner, settings and
 * legal lists once and prepares four FormStepUseCase instances. Public actions then use those
 * forms and the controllers to submit changes, and report outcomes through the state fields error,
 * goToProfile and showConfirmationDialog.
 */
package app.account2

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import app.analytics.FirebaseTracker
import app.cart.bridge.CartBridgeAlt
import app.delivery.FormType
import app.di.ConfigKey
import app.di.MarketResolver
import app.ext.hasChildrenOrPregnant
import app.form2.FormStepUiState
import app.form2.FormStepUseCase
import app.links.BrowserLink
import app.links.MapLink
import app.links.ShareLink
import app.links.StoreLink
import app.links.TelLink
import app.ui.cards.Advantage
import com.google.android.gms.maps.model.LatLng
import com.gartetra.asw.consumer2.forms.models.Field
import com.gartetra.asw.consumer2.network.model.address.Address
import com.gartetra.asw.consumer2.network.model.address.Country
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplate
import com.gartetra.asw.consumer2.network.model.user.User
import com.gartetra.asw.consumer2.network.network.OAuthManager
import com.gartetra.asw.consumer2.network.network.controller.AddressController
import com.gartetra.asw.consumer2.network.network.controller.UserController
import com.gartetra.asw.consumer2.network.network.ext.getCredentials
import com.gartetra.asw.consumer2.network.network.ext.isLoggedUser
import com.gartetra.asw.consumer2.utils.AccountDeletionConfig
import com.gartetra.asw.consumer2.utils.Credentials
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.utils.LocationUpdateReceiver

// ---------------------------------------------------------------------------
// ViewModel
// ---------------------------------------------------------------------------

class AccountViewModel(
    app: Application,
    private val userPrefUseCase: UserPrefUseCase,
    private val kvLocationUpdateReceiver: LocationUpdateReceiver
) : AndroidViewModel(app) {

    /**
     * Single mutable source of screen state. Every write goes through update or a whole-value
     * copy, so fields set by one builder survive writes made by another.
     */
    private val _uiState = MutableStateFlow(AccountUiState())
    /**
     * Read-only view for the UI. Collectors get the latest value at once and then every later
     * change.
     */
    val uiStateFlow: StateFlow<AccountUiState> = _uiState.asStateFlow()

    /**
     * Exposed as is from the use case, so preference changes never pass through _uiState.
     */
    val userPrefFlow: StateFlow<AccountPreferencesState> = userPrefUseCase.stateFlow

    /**
     * Resolved from KVApp only on first access, so the app's API container only has to exist by
     * the time a network call is made.
     */
    private val userController: UserController by lazy { KVApp.apis.userController }
    private val addressController: AddressController by lazy { KVApp.apis.addressController }
    /**
     * Used after an email or password change to get a fresh token with the new login data.
     */
    private val oAuthManager: OAuthManager by lazy { KVApp.oauth }

    /**
     * Loaded again for each non-null user emission by loadAccountForm. It picks the with-address
     * or without-address profile form.
     */
    val addressForm = FormStepUseCase()
    /**
     * This form and passwordForm are loaded once by getStaticForms and reused for updateEmail and
     * updatePassword.
     */
    val personalInfoForm = FormStepUseCase()
    val passwordForm = FormStepUseCase()
    /**
     * Initialized synchronously from the form manager and submitted by submitLoyaltyPoints.
     */
    val loyaltyForm = FormStepUseCase()

    // --- Rebuilds the menus whenever the user changes ---
    init {
        // Launched in viewModelScope, so collection stops when the view model is cleared.
        viewModelScope.launch(Dispatchers.Main) {
            // collectLatest cancels the block still running for an earlier user when a new user
            // arrives, so only the newest user's menu and form are applied.
            KVApp.get().user.asFlow().collectLatest { user ->
                _uiState.update { it.copy(loading = true) }
                // Login status comes from the app context, not from the emitted user, so a
                // non-null user can still get the guest menu if this check fails.
                val isLoggedUser: Boolean = isLoggedUser(app)
                // A null user, or loyalty of false or null, counts as not a member.
                val isMemberUser = user?.loyalty == true
                val isTorteNiaAllowed = user?.personalInformation?.isTorteNiaAllowed == true
                // hasChildrenOrPregnant() == false is false when the user is null or the call
                // returns true. For example, allowed = true with hasChildrenOrPregnant() = true
                // leaves the item out.
                val includeTorteNiaItem = isTorteNiaAllowed && user?.hasChildrenOrPregnant() == false

                // Exactly one builder runs and replaces accountItems. Guest wins over membership,
                // so a logged-out user with loyalty = true still sees the guest menu.
                if (!isLoggedUser) showGuestMenu()
                else if (isMemberUser) buildMyCardMenu(includeTorteNiaItem)
                else buildEnrollMenu(includeTorteNiaItem)

                // Written after the menu builder, so the UI sees the new items and the cleared
                // loading flag together with the new flags.
                _uiState.update {
                    it.copy(
                        loading = false,
                        loggedUser = isLoggedUser,
                        memberUser = isMemberUser
                    )
                }

                // Guests get no profile form here, because loadAccountForm is only called for a
                // logged-in session.
                if (isLoggedUser) {
                    loadAccountForm(user)
                }
                // Runs on every user emission, logged in or not, and calls the use case's
                // getUserPreferences.
                clearUserPrefs()
            }
        }

        // These builders do not depend on the user, so they run once per view model instance.
        initBannerItems()
        getStaticForms()
        buildSettingsItems()
        buildLegalItems()
    }

    // --- Banner advantages (static) --------------------------------------------

    private fun initBannerItems() {
        // Replaces the whole advantages list with five fixed cards. Each card pairs a title
        // string, a subtitle string and an icon.
        _uiState.update {
            it.copy(
                advantages = listOf(
                    Advantage(
                        R.string.account_advantage1_title,
                        R.string.account_advantage1_subtitle,
                        R.drawable.ic_gift2
                    ),
                    Advantage(
                        R.string.account_advantage2_title,
                        R.string.account_advantage2_subtitle,
                        R.drawable.ic_reduce_collect
                    ),
                    Advantage(
                        R.string.account_advantage3_title,
                        R.string.account_advantage3_subtitle,
                        R.drawable.ic_deals
                    ),
                    Advantage(
                        R.string.account_advantage4_title,
                        R.string.account_advantage4_subtitle,
                        R.drawable.ic_benefits
                    ),
                    Advantage(
                        R.string.account_advantage5_title,
                        R.string.account_advantage5_subtitle,
                        R.drawable.ic_shipment
                    )
                )
            )
        }
    }

    // --- Version string --------------------------------------------------------

    private fun getVersionLabel(): String =
        getApplication<Application>().run {
            // The format template comes from resources, so its placeholder order decides where the
            // three arguments appear.
            val getTemplate = getString(R.string.account_version_format)
            // Fills the template with two fixed strings and the current country code from KVApp.
            getTemplate.format("5.4.1", "949", KVApp.get().countryCode)
        }

    // --- Menu builders ---------------------------------------------------------

    private fun showGuestMenu() {
        // Computed once before building, so the footer shows the same label that was current when
        // the menu was built.
        val version = getVersionLabel()
        // The guest list starts with a login item and holds only the help entries, privacy
        // settings and terms, with no orders, favorites, loyalty or logout entries.
        val items: List<AccountItem> = listOf(
            AccountLoginItem(AccountMenuAction.LOGIN),
            AccountTitleItem(getApplication<Application>().getString(R.string.account_title_help)),
            AccountNavItem(
                R.drawable.ic_help,
                title = getApplication<Application>().getString(R.string.account_menu_customer_service),
                action = AccountMenuAction.CUSTOMER_SERVICE
            ),
            AccountNavItem(
                R.drawable.ic_select_store,
                title = getApplication<Application>().getString(R.string.account_menu_stores),
                action = AccountMenuAction.STORES
            ),
            AccountTitleItem(getApplication<Application>().getString(R.string.account_title_my_account)),
            AccountNavItem(
                R.drawable.ic_lock2,
                title = getApplication<Application>().getString(R.string.account_menu_privacy_settings),
                action = AccountMenuAction.PRIVACY_SETTINGS
            ),
            AccountNavItem(
                R.drawable.ic_legal,
                title = getApplication<Application>().getString(R.string.account_menu_terms),
                action = AccountMenuAction.ACCOUNT_CONDITIONS
            ),
            AccountFooterItem(version)
        )
        // Replaces accountItems completely. No item from an earlier menu is kept.
        _uiState.update { it.copy(accountItems = items) }
    }

    /**
     * Menu for a logged-in user without loyalty membership. Its loyalty section offers enrolment.
     */
    private fun buildEnrollMenu(includeTorteNiaItem: Boolean) {
        val version = getVersionLabel()
        // Built as a mutable list so the TorteNia item can be inserted in the middle of the
        // loyalty section only when includeTorteNiaItem is true.
        val items = mutableListOf<AccountItem>()
        items.add(
            AccountNavItem(
                R.drawable.ic_orders,
                title = getApplication<Application>().getString(R.string.account_menu_orders),
                action = AccountMenuAction.ORDERS
            )
        )
        items.add(
            AccountNavItem(
                R.drawable.ic_heart,
                title = getApplication<Application>().getString(R.string.account_menu_favorites),
                action = AccountMenuAction.FAVORITES
            )
        )
        // Title items are section headers. The UI draws the nav items that follow under them until
        // the next title.
        items.add(AccountTitleItem(getApplication<Application>().getString(R.string.account_title_loyalty_program)))
        items.add(
            AccountNavItem(
                R.drawable.ic_gift4,
                title = getApplication<Application>().getString(R.string.account_menu_become_loyal_customer),
                action = AccountMenuAction.ENROLL
            )
        )
        // Both loyalty entries use the ENROLL action, so the add-card entry leads to the same
        // handling as becoming a loyal customer.
        items.add(
            AccountNavItem(
                R.drawable.ic_qrcode,
                title = getApplication<Application>().getString(R.string.account_menu_add_card),
                action = AccountMenuAction.ENROLL
            )
        )
        // When included, the TorteNia entry sits right after the loyalty entries and before the
        // help section.
        if (includeTorteNiaItem) {
            items.add(
                AccountNavItem(
                    R.drawable.ic_tortenia,
                    title = getApplication<Application>().getString(R.string.account_menu_tortenia),
                    action = AccountMenuAction.TORTENIA
                )
            )
        }
        // The help and my-account sections from here on match buildMyCardMenu item for item.
        items.add(AccountTitleItem(getApplication<Application>().getString(R.string.account_title_help)))
        items.add(
            AccountNavItem(
                R.drawable.ic_help,
                title = getApplication<Application>().getString(R.string.account_menu_customer_service),
                action = AccountMenuAction.CUSTOMER_SERVICE
            )
        )
        items.add(
            AccountNavItem(
                R.drawable.ic_select_store,
                title = getApplication<Application>().getString(R.string.account_menu_stores),
                action = AccountMenuAction.STORES
            )
        )
        // Unlike the guest menu, this section also holds personal info, preferences and logout.
        items.add(AccountTitleItem(getApplication<Application>().getString(R.string.account_title_my_account)))
        items.add(
            AccountNavItem(
                R.drawable.ic_user2,
                title = getApplication<Application>().getString(R.string.account_menu_personal_info),
                action = AccountMenuAction.PERSONAL_INFO
            )
        )
        items.add(
            AccountNavItem(
                R.drawable.ic_star_lines,
                title = getApplication<Application>().getString(R.string.account_menu_preferences),
                action = AccountMenuAction.USER_PREFERENCES
            )
        )
        items.add(
            AccountNavItem(
                R.drawable.ic_lock2,
                title = getApplication<Application>().getString(R.string.account_menu_privacy_settings),
                action = AccountMenuAction.PRIVACY_SETTINGS
            )
        )
        items.add(
            AccountNavItem(
                R.drawable.ic_legal,
                title = getApplication<Application>().getString(R.string.account_menu_terms),
                action = AccountMenuAction.ACCOUNT_CONDITIONS
            )
        )
        // Logout is the last nav item, placed just before the footer.
        items.add(
            AccountNavItem(
                R.drawable.ic_logout,
                title = getApplication<Application>().getString(R.string.account_menu_logout),
                action = AccountMenuAction.LOGOUT
            )
        )
        items.add(AccountFooterItem(version))
        // AccountSpacer closes both logged-in menus after the version footer. The guest menu has
        // no spacer.
        items.add(AccountSpacer)
        _uiState.update { it.copy(accountItems = items) }
    }

    /**
     * Menu for a logged-in loyalty member. It matches buildEnrollMenu except that the loyalty
     * section offers the card and adding points instead of enrolment.
     */
    private fun buildMyCardMenu(includeTorteNiaItem: Boolean) {
        val version = getVersionLabel()
        // Kept parallel to buildEnrollMenu, so a change to the shared sections has to be made in
        // both builders.
        val items = mutableListOf<AccountItem>()
        items.add(
            AccountNavItem(
                R.drawable.ic_orders,
                title = getApplication<Application>().getString(R.string.account_menu_orders),
                action = AccountMenuAction.ORDERS
            )
        )
        items.add(
            AccountNavItem(
                R.drawable.ic_heart,
                title = getApplication<Application>().getString(R.string.account_menu_favorites),
                action = AccountMenuAction.FAVORITES
            )
        )
        // Same header as the enroll menu. Only the two entries below it differ.
        items.add(AccountTitleItem(getApplication<Application>().getString(R.string.account_title_loyalty_program)))
        // MYCARD opens the member's card. In the enroll menu this slot uses ENROLL.
        items.add(
            AccountNavItem(
                R.drawable.ic_qrcode,
                title = getApplication<Application>().getString(R.string.account_menu_myCard),
                action = AccountMenuAction.MYCARD
            )
        )
        // ADD_POINTS leads to the flow that submitLoyaltyPoints completes with loyaltyForm.
        items.add(
            AccountNavItem(
                R.drawable.ic_points,
                title = getApplication<Application>().getString(R.string.account_menu_add_points),
                action = AccountMenuAction.ADD_POINTS
            )
        )
        // Same gate and same position as in buildEnrollMenu.
        if (includeTorteNiaItem) {
            items.add(
                AccountNavItem(
                    R.drawable.ic_tortenia,
                    title = getApplication<Application>().getString(R.string.account_menu_tortenia),
                    action = AccountMenuAction.TORTENIA
                )
            )
        }
        // The shared sections start here and match the enroll menu from this point on.
        items.add(AccountTitleItem(getApplication<Application>().getString(R.string.account_title_help)))
        items.add(
            AccountNavItem(
                R.drawable.ic_help,
                title = getApplication<Application>().getString(R.string.account_menu_customer_service),
                action = AccountMenuAction.CUSTOMER_SERVICE
            )
        )
        items.add(
            AccountNavItem(
                R.drawable.ic_select_store,
                title = getApplication<Application>().getString(R.string.account_menu_stores),
                action = AccountMenuAction.STORES
            )
        )
        // Same my-account entries as the enroll menu.
        items.add(AccountTitleItem(getApplication<Application>().getString(R.string.account_title_my_account)))
        items.add(
            AccountNavItem(
                R.drawable.ic_user2,
                title = getApplication<Application>().getString(R.string.account_menu_personal_info),
                action = AccountMenuAction.PERSONAL_INFO
            )
        )
        items.add(
            AccountNavItem(
                R.drawable.ic_star_lines,
                title = getApplication<Application>().getString(R.string.account_menu_preferences),
                action = AccountMenuAction.USER_PREFERENCES
            )
        )
        items.add(
            AccountNavItem(
                R.drawable.ic_lock2,
                title = getApplication<Application>().getString(R.string.account_menu_privacy_settings),
                action = AccountMenuAction.PRIVACY_SETTINGS
            )
        )
        items.add(
            AccountNavItem(
                R.drawable.ic_legal,
                title = getApplication<Application>().getString(R.string.account_menu_terms),
                action = AccountMenuAction.ACCOUNT_CONDITIONS
            )
        )
        // Logout entry, the last nav item before the footer.
        items.add(
            AccountNavItem(
                R.drawable.ic_logout,
                title = getApplication<Application>().getString(R.string.account_menu_logout),
                action = AccountMenuAction.LOGOUT
            )
        )
        // Footer and spacer close the list the same way as in buildEnrollMenu.
        items.add(AccountFooterItem(version))
        items.add(AccountSpacer)
        // Replaces accountItems with the member menu.
        _uiState.update { it.copy(accountItems = items) }
    }

    // --- Privacy settings list -------------------------------------------------

    private fun buildSettingsItems() {
        // Read once at build time. A market change later does not rebuild this list.
        val isBelgium = MarketResolver.isBelgium()
        // The three notification, location and cookie entries are always present. Language items
        // follow only for one market.
        val items = mutableListOf<AccountItem>()
        items.addAll(
            listOf(
                AccountNavItem(
                    R.drawable.ic_notification2,
                    title = getApplication<Application>().getString(R.string.notification_settings),
                    action = AccountMenuAction.PUSH_NOTIFICATIONS
                ),
                AccountNavItem(
                    R.drawable.ic_location2,
                    title = getApplication<Application>().getString(R.string.location_settings),
                    action = AccountMenuAction.LOCATION
                ),
                AccountNavItem(
                    R.drawable.ic_cookie,
                    title = getApplication<Application>().getString(R.string.cookie_settings),
                    action = AccountMenuAction.COOKIE
                )
            )
        )
        // In the Belgian market a header and a language entry are added. Both use the same
        // select-language string.
        if (isBelgium) {
            // Header for the language section, taken from the same string as the entry below.
            items.add(AccountTitleItem(getApplication<Application>().getString(R.string.settings_select_language)))
            // innerText shows the current language next to the title. It is "Nederlands" when
            // KVApp reports Dutch and "French" otherwise.
            items.add(
                AccountNavItem(
                    R.drawable.ic_world_web_wht,
                    title = getApplication<Application>().getString(R.string.settings_select_language),
                    innerText = if (KVApp.get().isDutch) "Nederlands" else "French",
                    action = AccountMenuAction.LANGUAGE
                )
            )
        }
        // toList stores a read-only copy, so later changes to the builder list cannot reach the
        // state.
        _uiState.update { it.copy(privacyItems = items.toList()) }
    }

    // --- Legal items -----------------------------------------------------------

    private fun buildLegalItems() {
        // Every legal entry carries the link end icon, unlike the account menu items.
        val items = listOf(
            AccountNavItem(
                R.drawable.ic_privacy,
                title = getApplication<Application>().getString(R.string.privacy),
                endIcon = R.drawable.ic_link2,
                action = AccountMenuAction.PRIVACY
            ),
            AccountNavItem(
                R.drawable.ic_terms,
                title = getApplication<Application>().getString(R.string.settings_terms),
                endIcon = R.drawable.ic_link2,
                action = AccountMenuAction.TERMS_AND_CONDITIONS
            ),
            AccountNavItem(
                R.drawable.ic_disclaimer,
                title = getApplication<Application>().getString(R.string.disclaimer),
                endIcon = R.drawable.ic_link2,
                action = AccountMenuAction.DISCLAIMER
            )
        )
        // Stored separately from accountItems, so menu rebuilds on user changes leave it alone.
        _uiState.update { it.copy(termsAndConditionsItems = items) }
    }

    // --- Forms loaders ---------------------------------------------------------

    private fun getStaticForms() {
        // The two remote form loads run one after another on the IO dispatcher. The password form
        // starts loading only when the email form's load returns.
        viewModelScope.launch(Dispatchers.IO) {
            // Loaded once. updateEmail relies on this form having its fields, including "password"
            // and "newEmail".
            personalInfoForm.load(FormType.CHANGE_EMAIL_FORM)
            // Loaded once. updatePassword later reads "newPassword" from it.
            passwordForm.load(FormType.CHANGE_PASSWORD_FORM)
        }
        // Runs on the calling thread without waiting for the IO loads above. It takes the form
        // from the app's formManager by the ADD_POINTS id.
        loyaltyForm.initUseCase(
            form = getApplication<KVApp>().formManager.getFormById(FormType.ADD_POINTS.formID)
        )
    }

    // --- User preferences ------------------------------------------------------

    private fun clearUserPrefs() {
        // Called after each user emission from the init collector. It only delegates to the use
        // case.
        userPrefUseCase.getUserPreferences()
    }

    // --- Account deletion + confirmation ---------------------------------------

    private suspend fun deleteUser() {
        // Suspends until the delete call returns. Logout and the dialog run only on a successful
        // response.
        val response = userController.deleteUser()
        // On success the session is ended first, then the dialog flow starts and later sends the
        // UI to the profile.
        if (response.isSuccessful) {
            // Logs the user out through the controller with the application context.
            userController.logout(getApplication())
            triggerDeleteAccountConfirmationDialog()
        } else {
            // On failure the server's error text is wrapped in a Throwable, so the UI gets a
            // non-null error even when that text is null.
            _uiState.update { it.copy(error = Throwable(response.error?.error)) }
        }
    }

    /**
     * Returns null when the remote config value is missing, is not a Map, or cannot be turned into
     * an AccountDeletionConfig. Otherwise it returns whatever sendAccountDeletion produces for
     * that config.
     */
    private suspend fun loadDeleteAccountConfig(): AccountDeletionResult? {
        // The value is copied into a HashMap before initFromMap. A missing or non-Map value ends
        // the function with null.
        val getAccountParams: HashMap<String, Any?> =
            (KVApp.getConfigValue(getApplication(), ConfigKey.DeleteAccountParameters) as? Map<String, Any?>)?.let(::HashMap)
                ?: return null
        // A config that fails to parse also ends with null, which deleteAccount handles without
        // any state change apart from the loading flag.
        val accountDeletionConfig = AccountDeletionConfig.initFromMap(getAccountParams) ?: return null
        return sendAccountDeletion(
            accountDeletionConfig = accountDeletionConfig
        )
    }

    /**
     * Launched in viewModelScope so it does not hold up the submit block. It fires at most one
     * personal-data event and one address event.
     */
    private fun trackPersonalDataAnalytics(
        originalData: Map<String, Any?>?,
        updatedData: Map<String, Any?>
    ) = viewModelScope.launch {
        // A key counts as changed when it is a personal key and its value differs from the
        // original. With originalData null, every non-null value counts as changed. For example,
        // {"firstName":"Ann"} against {"firstName":"Ann"} is no change, and against null it is a
        // change.
        val hasPersonalDataChanges = updatedData.isNotEmpty() && updatedData.any { (key, value) ->
            key in PERSONAL_FIELD_KEYS && !(originalData?.get(key) == value)
        }
        // Same test for address keys. For example, original {"town":"A"} and updated
        // {"town":"B","firstName":"X"} gives both an address change and a personal change.
        val hasAddressDataChanges = updatedData.isNotEmpty() && updatedData.any { (key, value) ->
            key in ADDRESS_FIELD_KEYS && !(originalData?.get(key) == value)
        }

        // Each flag logs its own event through FirebaseTracker, so one submit can log two events.
        if (hasPersonalDataChanges) FirebaseTracker.logEvent(BrowserLink())
        if (hasAddressDataChanges) FirebaseTracker.logEvent(MapLink("my_account"))
    }

    /**
     * Fire-and-forget. The caller returns before the 3000 ms wait ends.
     */
    private fun triggerDeleteAccountConfirmationDialog() {
        viewModelScope.launch(Dispatchers.Main) {
            // Shows the dialog and keeps the other state fields as they are.
            _uiState.value = _uiState.value.copy(showConfirmationDialog = true)
            // Cancelled with viewModelScope. If the view model is cleared during the wait,
            // goToProfile is never set.
            delay(3000)
            // Reads the latest state after the wait, so changes made meanwhile are kept when the
            // dialog closes and navigation is requested.
            _uiState.value = _uiState.value.copy(showConfirmationDialog = false, goToProfile = true)
        }
    }

    /**
     * The deletion request runs first, then the user delete. The branch chosen depends on the
     * config and on sendAccountDeletion's result.
     */
    fun deleteAccount() {
        viewModelScope.launch(Dispatchers.Main) {
            // when covers Success, Error and null, so each outcome is handled explicitly.
            when (val result = loadDeleteAccountConfig()) {
                // Only a successful deletion request logs an event and goes on to delete the user.
                AccountDeletionResult.Success -> {
                    FirebaseTracker.logEvent(TelLink())
                    // Suspends here, so the loading reset below runs after the user delete and
                    // logout have finished.
                    deleteUser()
                }

                is AccountDeletionResult.Error -> {
                    // Passes the result's exception to the UI without changing it.
                    _uiState.update { it.copy(error = result.exception) }
                }

                // A missing or unreadable config gives no error and no navigation.
                null -> { /* config not loaded */
                }
            }
            // Runs on every branch, including null, once the when block finishes.
            _uiState.update { it.copy(loading = false) }
        }
    }

    // --- Address suggestion + location -----------------------------------------

    fun getSuggestedAddress() {
        // The state and field list are captured before launching, so later edits are not seen by
        // this request.
        val state: FormStepUiState = addressForm.state.value
        val fields: List<Field> = state.currentStepFields
        viewModelScope.launch(Dispatchers.IO) {
            // All three values must be non-null Strings, or no request is made. For example, a
            // form with postalCode and line2 but no country stops here.
            val postalCode = state.updatedData?.get("postalCode") as? String ?: return@launch
            val line2 = state.updatedData?.get("line2") as? String ?: return@launch
            val countryCode = state.updatedData?.get("country") as? String ?: return@launch
            // Only country, line2 and postal code go into the lookup. Town and line1 come back
            // from the suggestion.
            val address = Address(country = Country(countryCode), line2 = line2, postalCode = postalCode)
            val response = addressController.getAddressSuggestion(address, "current")
            // A failed response, or one with no suggestions, leaves the form unchanged without
            // reporting an error.
            if (!response.isSuccessful) return@launch
            // Only the first suggested address is used.
            val suggestion = response.body?.suggestedAddresses?.firstOrNull() ?: return@launch
            // Each value is written only when the suggestion has it. The target field is found by
            // name in the captured field list.
            suggestion.town?.let { addressForm.setFieldValue(fields.firstOrNull { f -> f.name == "town" }, it) }
            suggestion.line1?.let { addressForm.setFieldValue(fields.firstOrNull { f -> f.name == "line1" }, it) }
        }
    }

    /**
     * Without location permission it returns at once and leaves fetchingPosition unchanged.
     */
    fun getUserLocation() {
        if (!kvLocationUpdateReceiver.isPermissionGranted) return
        // Set before the request, so the UI shows a fetching state until a position arrives.
        _uiState.update { it.copy(fetchingPosition = true) }
        // Starts the receiver's location request. Results come through the locations flow
        // collected below.
        kvLocationUpdateReceiver.requestLocation()
        // Each call starts another collector that runs until viewModelScope is cancelled or the
        // flow completes.
        viewModelScope.launch(Dispatchers.IO) {
            // collectLatest handles each emitted map in turn, and a newer emission cancels work
            // still running for an older one.
            kvLocationUpdateReceiver.locations.collectLatest { map: Map<String, LatLng>? ->
                val position = map?.entries?.firstOrNull()?.value
                // fetchingPosition stays true while no position is known. For example, an empty
                // map gives position null and fetchingPosition true.
                _uiState.update { it.copy(userPosition = position, fetchingPosition = position == null) }
            }
        }
    }

    /**
     * Returns the launched Job. A null user resets addressForm instead of loading it.
     */
    fun loadAccountForm(user: User?) = viewModelScope.launch {
        user ?: run {
            addressForm.resetState()
            return@launch
        }
        // A linked map keeps the insertion order of the default values. Only non-null user values
        // become entries.
        val initialData: MutableMap<String, Any?> = linkedMapOf()
        user.firstName?.let { initialData["firstName"] = it }
        user.middleName?.let { initialData["middleName"] = it }
        user.lastName?.let { initialData["lastName"] = it }
        user.personalInformation?.dateOfBirth?.let { initialData["dateOfBirth"] = it }
        // Decides between the two profile forms. It becomes true only when the default address has
        // a postal code, town, line1, line2 or country.
        var hasEnteredAddress = false
        user.defaultAddress?.let { addr ->
            addr.gender?.name?.let { initialData["gender"] = it }
            addr.phone?.let { initialData["phone"] = it }
            addr.mobileNumber?.let { initialData["mobileNumber"] = it }
            addr.postalCode?.let { initialData["postalCode"] = it }
            addr.town?.let { initialData["town"] = it }
            addr.line1?.let { initialData["line1"] = it }
            addr.line2?.let { initialData["line2"] = it }
            addr.pobox?.let { initialData["pobox"] = it }
            // Country is stored as its ISO code string, the same format getSuggestedAddress reads
            // from "country".
            addr.country?.isoCode?.let { initialData["country"] = it }
            // Phone, mobile number, gender and pobox do not count. A blank country code also does
            // not count. For example, an address with only a phone gives false and the form
            // without address.
            hasEnteredAddress = !addr.postalCode.isNullOrEmpty() || !addr.town.isNullOrEmpty() ||
                    !addr.line1.isNullOrEmpty() || !addr.line2.isNullOrEmpty() ||
                    !addr.country?.isoCode.isNullOrBlank()
        }
        // The chosen id is later checked by updatePersonalData through addressForm.formId to
        // decide whether to remove the country.
        val formType =
            if (hasEnteredAddress) FormType.EDIT_PROFILE_WITH_ADDRESS_FORM else FormType.EDIT_PROFILE_WITHOUT_ADDRESS_FORM
        // customUpdater rewrites the data map before use. If any of postalCode, town, line1, line2
        // or pobox is present, country is set from the country field's default value. Otherwise
        // country is removed.
        addressForm.load(
            formID = formType, defaultValues = initialData,
            customUpdater = { fields, data ->
                if (data.containsKey("postalCode") || data.containsKey("town") || data.containsKey("line1") || data.containsKey(
                        "line2"
                    ) || data.containsKey("pobox")
                ) {
                    // If no country field exists or it has no default value, the existing country
                    // entry is left as it is.
                    fields.firstOrNull { f -> f.name == "country" }?.defaultValue?.let {
                        data["country"] = it
                    }
                } else {
                    // Without address data, no country is kept. For example, data with only
                    // firstName loses any country entry here.
                    data.remove("country")
                }
                data
            }
        )
    }

    /**
     * Only reloads for a logged-in session. The response is not read here.
     */
    fun reloadUserData() {
        viewModelScope.launch(Dispatchers.IO) {
            if (isLoggedUser(getApplication())) {
                // Runs on IO, and its result is not used in this method.
                userController.getUser()
            }
        }
    }

    // --- Loyalty points --------------------------------------------------------

    fun submitLoyaltyPoints() {
        // The submit block returns a response for the form to report, or null when there is
        // nothing to submit.
        loyaltyForm.submit(viewModelScope) {
            // Without a current step nothing is sent and null is returned.
            val step = it.currentStep ?: return@submit null
            val dto = step.mapDataToDto(it.mergedData)
            // The DTO map is cast to a non-null-value map before sending.
            val response = userController.claimPoints("current", dto as Map<String, Any>)
            // On failure the response is returned before the user refresh and the event log.
            if (!response.isSuccessful) return@submit response
            // Reloads the user after a successful claim, before the event is logged.
            userController.getUser()
            // Logs one event per successful claim.
            FirebaseTracker.logEvent(ShareLink())
            // The claim response, not the refresh result, is what submit receives.
            return@submit response
        }
    }

    // --- Consent ---------------------------------------------------------------

    fun saveConsent(consent: ConsentTemplate) {
        // Delegates to the use case, so changes show up in userPrefFlow and not in uiStateFlow.
        userPrefUseCase.toggleConsent(consent)
    }

    // --- Email update ----------------------------------------------------------

    fun updateEmail(@Suppress("UNUSED_PARAMETER") context: Context) {
        // Submits only after remote validation reports success. An invalid result submits nothing.
        personalInfoForm.validateStepRemotely { isValid ->
            if (isValid) personalInfoForm.submit(viewModelScope) {
                val step = it.currentStep ?: return@submit null
                val dto = step.mapDataToDto(it.mergedData)
                // The current password is needed both for the change request and to get a new
                // token, so its absence stops the submit with null.
                val password = it.getValueOf("password") as? String ?: return@submit null
                // Sends the mapped form data and the password to change the login name.
                val response = userController.changeLoginName(fields = dto as Map<String, Any>, password = password)
                if (!response.isSuccessful) return@submit response
                FirebaseTracker.logEvent(StoreLink("my_account"))
                // Read with a hard cast once the change has succeeded. The new email becomes the
                // login for the token request.
                val email = it.getValueOf("newEmail") as String
                // A token is requested again with the new email and the same password.
                val tokenResponse = oAuthManager.getLoggedUserToken(email, password, true)
                // If no new token can be obtained, the user is logged out and sent to the profile
                // screen, and the failed token response is returned.
                if (!tokenResponse.isSuccessful) {
                    userController.logout(getApplication())
                    _uiState.value = _uiState.value.copy(goToProfile = true)
                    return@submit tokenResponse
                }
                // After a successful change and token refresh, the block ends with this reload
                // call.
                userController.getUser()
            }
        }
    }

    // --- Password update -------------------------------------------------------

    fun updatePassword() {
        // Same flow as updateEmail: remote validation, then submit.
        passwordForm.validateStepRemotely { isValid ->
            if (isValid) {
                passwordForm.submit(viewModelScope) {
                    val step = it.currentStep ?: return@submit null
                    val dto = step.mapDataToDto(it.mergedData)
                    // The login name comes from the app's current user uid. Without it nothing is
                    // sent.
                    val userLogin = KVApp.user?.uid ?: return@submit null
                    // The mapped form data goes with the login name to change the password.
                    val response = userController.changePassword(fields = dto as Map<String, Any>, userName = userLogin)
                    // On failure the response is returned before the event log and the token
                    // request.
                    if (!response.isSuccessful) return@submit response
                    FirebaseTracker.logEvent(CartBridgeAlt())
                    // Read with a hard cast once the change has succeeded, to request a token with
                    // the new password.
                    val password = it.getValueOf("newPassword") as String
                    val tokenResponse = oAuthManager.getLoggedUserToken(userLogin, password, true)
                    // A failed token request logs the user out and sets goToProfile, the same as
                    // in updateEmail.
                    if (!tokenResponse.isSuccessful) {
                        userController.logout(getApplication())
                        _uiState.value = _uiState.value.copy(goToProfile = true)
                        return@submit tokenResponse
                    }
                    // On success the block ends with this user reload.
                    userController.getUser()
                }
            }
        }
    }

    // --- Personal data update --------------------------------------------------

    fun updatePersonalData() {
        // Validates remotely, then submits the profile form through its use case.
        addressForm.validateStepRemotely { isValid ->
            if (isValid) {
                addressForm.submit(viewModelScope) {
                    val step = it.currentStep ?: return@submit null
                    // originalData and updatedData feed only the analytics comparison. The request
                    // body comes from mergedData.
                    val initialData: Map<String, Any?>? = it.originalData
                    // With no updatedData nothing is submitted and null is returned.
                    val updatedData: Map<String, Any?> = it.updatedData ?: return@submit null
                    // Only the five address keys count. A changed phone or firstName leaves
                    // dataChanged false.
                    val dataChanged: Boolean = ADDRESS_FIELD_KEYS.any { key -> updatedData.containsKey(key) }
                    // The country is removed only when the form was loaded without an address and
                    // the user entered no address field. For example, editing only firstName on
                    // that form removes it.
                    val removeCountry: Boolean = addressForm.formId == FormType.EDIT_PROFILE_WITHOUT_ADDRESS_FORM && !dataChanged
                    // Mapped from mergedData, so unchanged default values are included as well as
                    // edits.
                    var dtoMap = step.mapDataToDto(it.mergedData)
                    if (removeCountry) {
                        // toMutableMap copies only the top level. The nested defaultAddress map is
                        // changed in place when it is a MutableMap.
                        val mutableDto = dtoMap.toMutableMap()
                        mutableDto.remove("deliveryCountry")
                        (mutableDto["defaultAddress"] as? MutableMap<String, Any>)?.remove("country")
                        dtoMap = mutableDto
                    }
                    // Sends the possibly trimmed DTO cast to a non-null-value map.
                    val updateUserResponse = userController.updateUser(fields = dtoMap as Map<String, Any>)
                    if (!updateUserResponse.isSuccessful) return@submit updateUserResponse
                    // Runs only after a successful update and compares original values with the
                    // edited ones.
                    this.trackPersonalDataAnalytics(originalData = initialData, updatedData = updatedData)
                    updateUserResponse
                }
            }
        }
    }

    // --- Getters ---------------------------------------------------------------

    val credentials: Credentials get() = KVApp.oauth.getCredentials() ?: Credentials(null, null)

    /**
     * Key lists shared by the analytics check and the country-removal rule.
     */
    companion object {
        // Used only by trackPersonalDataAnalytics to detect personal-data changes.
        private val PERSONAL_FIELD_KEYS = listOf("firstName", "middleName", "lastName", "gender", "dateOfBirth", "mobileNumber", "phone")
        // Decides both the address analytics event and whether an edit counts as entered address
        // data in updatePersonalData.
        private val ADDRESS_FIELD_KEYS = listOf("town", "postalCode", "line1", "line2", "pobox")
    }
}
