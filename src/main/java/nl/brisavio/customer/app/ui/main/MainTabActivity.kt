/*
 * Hosts the app's tabbed main screen: a Compose MainScreen inside a layout that also holds the
 * navigation host, and the methods that other screens, deep links and notifications call to open
 * destinations. onCreate wires the payment drop-in result, a locale-change process kill, and
 * collectors for login state, the current user and the maintenance flag, then routes the launching
 * intent; onNewIntent routes later intents the same way. Routing sends the user to SplashActivity
 * until KVApp's services are initialized; otherwise it logs notification clicks, opens a deep link
 * or a payment return page, and selects a requested tab. Most public methods navigate through one
 * lazily found nav controller, and many are plain aliases of others.
 */
package nl.brisavio.customer.app.ui.main

import app.analytics5.AlertType
import app.analytics5.ClickableContentEvent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import base.BaseActivity
import app.catalog.CatalogViewModel
import com.adyen.checkout.dropin.DropIn
import com.adyen.checkout.dropin.SessionDropInCallback
import com.adyen.checkout.dropin.SessionDropInResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.perf.FirebasePerformance
import com.gartetra.asw.consumer2.network.model.product.Product
import com.gartetra.aswgandalf.model.GandalfResponse
import config.ConfigKey
import databinding.MainTabBinding
import app.ext.parseLocalDateTime
import app.delivery.Destination
import app.delivery.Destination.AccountDestination
import app.delivery.Destination.CheckoutDestination
import app.delivery.Destination.ClubPromoterDestination
import app.delivery.Destination.EngagementDestination
import app.delivery.Destination.OnboardingDestination
import app.delivery.Destination.ProductDestination
import app.delivery.Destination.WelcomeDestination
import app.delivery.Destination.WelcomeSheetDestination
import ui.helpers.MessageDialogs
import app.ext.navigateFromLogin
import app.ext.safeNavigate
import app.ext.safeNavigateDirections
import app.ext.setContentWithStrategy
import app.ext.defaultOptions as withSlideAnimations
import java.time.LocalDateTime
import java.util.concurrent.atomic.AtomicBoolean
import cache.ComponentGsonFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.main.MainScreen
import app.ui.main.MainViewModel as MainTabViewModel
import navigation.NavigationDirections
import nl.brisavio.customer.R
import nl.brisavio.customer.app.core.DeepLinkRouter as CoreService
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.KVUtils
import nl.brisavio.customer.app.core.getCountryCode
import nl.brisavio.customer.app.ui.credentials.registration.RegistrationFragment
import nl.brisavio.customer.app.ui.engagement.EngagementWebFragment
import nl.brisavio.customer.app.ui.enrollment.PromoteClubFragment
import nl.brisavio.customer.app.ui.gandalf.GandalfPageFragment
import nl.brisavio.customer.app.ui.maintenance.MaintenanceActivity
import nl.brisavio.customer.app.ui.plp.ProductListFragment
import nl.brisavio.customer.app.ui.splash.SplashActivity
import nl.brisavio.customer.app.ui.web.WebFragment
import nl.brisavio.customer.model.PLPType
import nl.brisavio.customer.service.BrisavioFirebaseMessagingService
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.changepassword.ChangePasswordDialogFragment
import app.ui.payment.AdyenManager
import app.ui.plp.ProductListParams
import drareria.DrareRiaViewModel
import ui.theme.ColorPalette
import app.analytics.FirebaseTracker
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.neolane.android.v1.NeolaneSdk
import timber.log.Timber

/**
 * Implements SessionDropInCallback so that the drop-in launcher registered in onCreate delivers
 * its result to onDropInResult on this activity.
 */
class MainTabActivity :
    BaseActivity(),
    SessionDropInCallback {
    companion object {
        /**
         * Each argument becomes an extra only when it is non-null, so a missing argument is absent
         * from the intent rather than stored as null. The keys are read back as literals in
         * handleIntent and handleNotification, so renaming one here means renaming it there too,
         * including the event-name key exactly as written.
         */
        fun build(
            context: Context,
            deeplink: String? = null,
            tab: MainTab? = null,
            messageId: String? = null,
            deliveryId: String? = null,
            notificationEventName: String? = null,
            notificationEventClickText: String? = null,
        ): Intent {
            val intent =
                Intent(context, MainTabActivity::class.java).apply {
                    deeplink?.let { putExtra("DEEP_LINK", it) }
                    tab?.let {
                        // The tab travels as its ordinal and is turned back by MainTab.fromOrdinal
                        // in handleIntent, so reordering the MainTab entries changes which tab an
                        // already built intent selects.
                        putExtra("selected_tab", it.ordinal)
                    }
                    messageId?.let { putExtra("notification_message_id", it) }
                    deliveryId?.let { putExtra("notification_delivery_id", it) }
                    notificationEventName?.let {
                        putExtra(
                            "notification_event_namr",
                            it,
                        )
                    }
                    notificationEventClickText?.let {
                        putExtra(
                            "notification_event_click_text",
                            it,
                        )
                    }
                }
            return intent
        }
    }

    /**
     * Assigned once in onCreate; nothing else in the class reads it.
     */
    private lateinit var binding: MainTabBinding

    private val mainTabViewModel: MainTabViewModel by viewModel()
    private val catalogViewModel: CatalogViewModel by viewModel()
    private val drareRiaViewModel: DrareRiaViewModel by viewModel()
    /**
     * Not private, unlike the other injected members; used here by openDeepLinkIfNeeded and
     * openDeepLink.
     */
    val coreService: CoreService by inject()
    private val adyenManager: AdyenManager by inject()

    /**
     * Kotlin's lazy caches the first result, null included, so the first read must come after
     * setContentView has put the nav host in place; a null cached too early would turn every
     * navigation below into a no-op for the activity's lifetime. A missing fragment, one that is
     * not a NavHostFragment, or an exception all yield null, and every caller uses ?. so
     * navigation is then skipped without an error.
     */
    private val navController by lazy {
        try {
            supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment)
                ?.let {
                    it as? NavHostFragment
                }?.navController
        } catch (e: Exception) {
            null
        }
    }

    /**
     * One builder with single-top and slide animations, shared by many methods; each call site
     * calls build() to get fresh NavOptions, so a setter applied to this builder would change
     * every later navigation that uses it.
     */
    private val navOptionsBuilder by lazy {
        NavOptions.Builder().setLaunchSingleTop(true).withSlideAnimations()
    }

    // ---------------------------------------------------------------------
    // --- Lifecycle              ------------------------------------------
    // ---------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity-result registration has to happen before the activity is started, which is why
        // the drop-in launcher is created first thing in onCreate and handed to adyenManager
        // through setCaller.
        val dropInLauncher = DropIn.registerForDropInResult(this, this)
        adyenManager.setCaller(dropInLauncher)
        // A system locale change restarts the app process
        getLocaleChangedFlow(this)
            .onEach { Process.killProcess(Process.myPid()) }
            .launchIn(lifecycleScope)
        // Runs before the content is set; it reads only intent extras and starts background work,
        // so it does not touch the nav controller.
        handleNotification(intent)

        binding =
            MainTabBinding.inflate(layoutInflater).also {
                setContentView(it.root)
                // navController is read inside this composable content, after setContentView
                // above, so the lazy lookup can find the nav host.
                it.composeView.setContentWithStrategy {
                    MainScreen(
                        activity = this,
                        navController = navController,
                        mainViewModel = mainTabViewModel,
                        catalogViewModel = catalogViewModel,
                        barcodeScanViewModel = drareRiaViewModel,
                    )
                }
            }

        lifecycleScope.launch {
            // Each emitted login state is routed by handleLogin for as long as lifecycleScope is
            // active, that is, until the activity is destroyed.
            mainTabViewModel.loginState.collectLatest(::handleLogin)
        }

        lifecycleScope.launch {
            // The user LiveData is turned into a Flow so it can be collected in the same scope;
            // every user value, as it changes, is handed to FirebaseTracker.
            KVApp
                .get()
                .user
                .asFlow()
                .collectLatest {
                    FirebaseTracker.setUser(it)
                }
        }

        lifecycleScope.launch {
            KVApp
                .get()
                .maintenanceState()
                .collectLatest { blocking ->
                    if (blocking) {
                        // Only a true value acts: this activity starts MaintenanceActivity and
                        // finishes, while a false value does nothing, so leaving maintenance does
                        // not reopen this screen from here.
                        startActivity(
                            Intent(
                                this@MainTabActivity,
                                MaintenanceActivity::class.java,
                            ),
                        )
                        finish()
                    }
                }
        }

        // Runs last, after the content and collectors exist, so deep-link navigation has a nav
        // host to work with.
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        logMessage("MainTabActivity", "super.onNewIntent(intent)")
        // Unlike onCreate, routing runs before the open report here, and the report is still
        // launched when handleIntent has just sent the user to SplashActivity and finished.
        handleIntent(intent)
        handleNotification(intent)
    }

    override fun onResume() {
        // The trace spans super.onResume plus refreshOnResume, so it times the main view model
        // refresh requested on every resume.
        val trace = FirebasePerformance.startTrace("MainTabActivity.onResume")
        super.onResume()
        refreshOnResume()
        trace.stop()
    }

    override fun onDropInResult(sessionDropInResult: SessionDropInResult?) {
        Timber.tag("OnDropInResult").d(sessionDropInResult.toString())
        // Replaces the current value of the manager's result flow with this result, null included;
        // collectors see only the latest value.
        adyenManager.resultFlow().update { sessionDropInResult }
    }

    private fun handleIntent(
        intent: Intent?,
        skipDeepLink: Boolean = false,
    ) {
        Timber.tag("MainTabActivity").d("services initialized: %s", KVApp.get().areServicesInitialized())
        // Until KVApp reports its services ready, the intent's extras are copied onto a
        // SplashActivity intent and this activity finishes, so deep link, tab and notification
        // extras go along to the splash screen instead of being handled here.
        if (!KVApp.get().areServicesInitialized()) {
            val splashActivity = Intent(this, SplashActivity::class.java)
            if (intent != null) {
                splashActivity.putExtras(intent)
            }
            startActivity(splashActivity)
            finish()
            return
        }
        // openDeepLinkIfNeeded reads getIntent(), not this parameter, so without this call a new
        // intent's deep link would be ignored in favour of the launching one.
        setIntent(intent)
        // A click text marks an intent from a tapped notification; the event is logged with the
        // event-name extra as its content name, or an empty name when that extra is absent.
        intent?.getStringExtra("notification_event_click_text")?.let { clickedText ->
            FirebaseTracker.logEvent(
                ClickableContentEvent(
                    contentName = intent.getStringExtra("notification_event_namr") ?: "",
                    clickText = clickedText,
                    contentType = AlertType.COUNTDOWN,
                    location = "page",
                ),
            )
        }

        val dataString = intent?.getStringExtra("DEEP_LINK")
        // Only a payment return link that arrives while the nav host already holds a fragment is
        // opened as a web page over checkout; a null link, any other link, or a nav host with no
        // fragment yet all go to openDeepLinkIfNeeded.
        when {
            dataString == null -> {
                // With skipDeepLink set, the method returns in every branch but the last, so the
                // nested call from openDeepLinkIfNeeded neither reopens a link nor selects a tab;
                // the outer call does the tab selection after openDeepLinkIfNeeded returns.
                if (skipDeepLink) return
                openDeepLinkIfNeeded()
            }
            !KVUtils.isPaymentReturnLink(this, dataString) -> {
                if (skipDeepLink) return
                openDeepLinkIfNeeded()
            }
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)?.childFragmentManager?.fragments?.firstOrNull() ==
                null -> {
                if (skipDeepLink) return
                openDeepLinkIfNeeded()
            }
            else -> {
                // Returns before the tab selection below, so a payment return ignores any
                // selected_tab extra.
                openWebViewFromDeepLink(dataString)
                return
            }
        }
        if (!skipDeepLink) {
            // A missing extra reads as -1; the view model's tab changes only when
            // MainTab.fromOrdinal returns a tab for the value.
            val selectedTabOrdinal = intent?.getIntExtra("selected_tab", -1)

            MainTab.fromOrdinal(selectedTabOrdinal)?.let { tab ->
                mainTabViewModel.selectTab(tab)
            }
        }
    }

    private fun handleNotification(intent: Intent?) {
        // Reports a notification open to the Neolane SDK only when the intent has both a message
        // id and a delivery id; with either missing nothing is sent.
        val bundle = intent?.extras ?: return

        val messageId = bundle.getString("notification_message_id")
        val campaignId = bundle.getString("notification_delivery_id")

        messageId?.let { messageId ->
            campaignId?.let {
                // Runs on Dispatchers.Default inside lifecycleScope. The message id is parsed to
                // an Int and passed as null when it isn't numeric: "42" gives 42, "abc" gives
                // null. A failure is logged to Timber and Crashlytics and not rethrown.
                lifecycleScope.launch(Dispatchers.Default) {
                    try {
                        NeolaneSdk
                            .getInstance()
                            .notifyOpening(
                                messageId.toIntOrNull(),
                                it,
                            )
                        Timber
                            .tag("KVFBMessagingService")
                            .d("notifyOpening -> onComplete")
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        Timber
                            .tag("KVFBMessagingService")
                            .d("notifyOpening -> %s", exception.stackTraceToString())
                        Firebase.crashlytics
                            .log("Error handleIntent Neolane ${exception.message}")
                    }
                }
            }
        }
    }

    /**
     * Opens the intent's deep link: the change-password dialog, the add-to-cart link,
     * or any other link, where http links must be on the base URL's host.
     * Without a deep link the intent is handled again with the deep link skipped.
     */
    private fun openDeepLinkIfNeeded() {
        // Reads the activity's current intent, which handleIntent has just set with setIntent.
        val deepLink = intent.getStringExtra("DEEP_LINK")
        if (deepLink != null && deepLink.isNotEmpty()) {
            // Prefixes are tried in this order, so a link that starts with both the
            // change-password and the add-to-cart URL opens the password dialog.
            if (deepLink.startsWith(KVApp.get().getConfigValue(ConfigKey.ChangePasswordUrl) as String? ?: "")) {
                // The token is the text between the first and second "?": a link ending in
                // "reset?abc" gives "abc", while a link with no "?" returns without showing
                // anything.
                val token = deepLink.split("?").getOrNull(1) ?: return
                ChangePasswordDialogFragment(
                    token,
                    onRepeatChangePasswordFlow = {
                        navController?.navigate(R.id.reset_password_success_destination)
                    },
                    onGoToLogin = { resetPwd ->
                        navController?.navigate(NavigationDirections.toLogin(resetPwd))
                    },
                ).show(supportFragmentManager, "ChangePasswordDialog")
            } else if (deepLink.startsWith(KVApp.get().getConfigValue(ConfigKey.AddToCartUrl) as String? ?: "")) {
                // The whole link goes to the checkout destination as its "addToCartUrl" argument.
                openBundle(bundleOf("addToCartUrl" to deepLink))
            } else {
                // Only links containing "http" are checked against the base URL; every other link
                // goes straight to the router.
                if (deepLink.contains("http")) {
                    val baseUrl = KVApp.get().getConfigValue(ConfigKey.BaseUrl) as String? ?: ""
                    val isSameHost =
                        try {
                            // A parse failure counts as a host mismatch.
                            Uri.parse(baseUrl).host == Uri.parse(deepLink).host
                        } catch (e: Exception) {
                            false
                        }
                    // Both checks must pass: the link text contains the configured base URL and
                    // its host equals the base URL's host. A link on the same host whose scheme
                    // differs from the base URL's fails the contains check and is dropped with
                    // only a warning.
                    if (!deepLink.contains(baseUrl) || !isSameHost) {
                        Timber
                            .tag("MainTabActivity")
                            .w("launchDeepLinkIfNeeded() [INVALID DEEP LINK] deepLink=$deepLink")
                        return
                    }
                }
                // Everything that reaches this line is handed to the router with the activity and
                // a null third argument.
                coreService.openUrl(this, deepLink, null)
            }
        } else {
            // A null or empty link re-enters handleIntent with skipDeepLink set; for a null link
            // that call stops in its first branch, so this does not recurse further.
            handleIntent(intent, skipDeepLink = true)
        }
    }

    private fun openWebViewFromDeepLink(deeplink: String) {
        // Checkout is opened first so that the web page sits above it and going back returns to
        // checkout.
        openBundle()
        val bundle = WebFragment.createArguments(deeplink)
        navController?.navigate(R.id.webDestination, bundle)
    }

    // ---------------------------------------------------------------------
    // --- Locale change handling --------------------------------------
    // ---------------------------------------------------------------------

    /** Cold Flow that emits once per `ACTION_LOCALE_CHANGED` broadcast. */
    private fun getLocaleChangedFlow(context: Context) =
        callbackFlow<Unit> {
            val receiver =
                object : BroadcastReceiver() {
                    override fun onReceive(
                        c: Context?,
                        intent: Intent,
                    ) {
                        if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
                            // trySend does not suspend inside onReceive; if the channel's buffer
                            // is full the value is dropped rather than blocking the broadcast.
                            trySend(Unit)
                        }
                    }
                }
            // The receiver is registered when collection starts, so every collector gets its own
            // receiver.
            context.registerReceiver(
                receiver,
                IntentFilter(Intent.ACTION_LOCALE_CHANGED),
            )
            // Unregisters when the collector is cancelled; collected in lifecycleScope, that
            // happens when the activity is destroyed.
            awaitClose { context.unregisterReceiver(receiver) }
        }

    // ---------------------------------------------------------------------
    // --- Permissions -------------------------------------------------
    // ---------------------------------------------------------------------

    private var atomicPermissionRequested = AtomicBoolean(false)

    /**
     * Registered at construction, as activity-result launchers must be; the result callback is
     * empty, so a grant or denial triggers nothing here.
     */
    private val permissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission(),
        ) { }

    /** Asks for the notification permission at most once per activity, on Android 13 and later. */
    fun requestNotificationPermission() {
        // The SDK check comes first, so the flag is only used up on Android 13 and later;
        // getAndSet then uses up the single request even when the permission is already granted.
        // checkSelfPermission returns 0, PackageManager.PERMISSION_GRANTED, when the permission is
        // held.
        if (Build.VERSION.SDK_INT >= 33 &&
            !atomicPermissionRequested.getAndSet(true) &&
            ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0
        ) {
            permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
        }
    }

    // ---------------------------------------------------------------------
    // --- Login handling ----------------------------------------------
    // ---------------------------------------------------------------------

    private fun handleLogin(loginState: LoginState) {
        Timber.tag("loginState").d(loginState.toString())
        val destination = loginState.destination
        val origin = loginState.origin
        // Branch order sets priority: a WelcomeDestination origin wins even over a successful
        // login, then isSuccessful == true (null counts as not successful), and anything else is
        // handled as a failure.
        when {
            origin is WelcomeDestination -> {
                // Clears the selected tab, then opens welcome while popping home inclusively, so
                // back from welcome does not return to home.
                mainTabViewModel.selectTab(null)
                navController?.safeNavigate(
                    R.id.welcome_destination,
                    null,
                    NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.home_destination, true),
                )
            }

            loginState.isSuccessful == true -> {
                // Every successful login registers the push device token before any navigation.
                BrisavioFirebaseMessagingService.registerDeviceToken(this)
                // Origin checks come before destination checks: origin EngagementDestination with
                // destination CheckoutDestination pops back to the engagement page, not to
                // checkout.
                when {
                    origin is OnboardingDestination ->
                        navController?.navigateFromLogin(
                            R.id.home_destination,
                            NavOptions.Builder().setPopUpTo(R.id.welcome_destination, true).build(),
                        )
                    origin is ClubPromoterDestination -> {
                        // With destination WelcomeDestination, home first replaces welcome, then
                        // promote-club opens with no pop-up rule (the else branch below). With
                        // CheckoutDestination, promote-club opens with the stack popped back to
                        // checkout, keeping checkout itself.
                        if (destination == WelcomeDestination) {
                            navController?.navigateFromLogin(
                                R.id.home_destination,
                                NavOptions.Builder().setPopUpTo(R.id.welcome_destination, true).build(),
                            )
                        }
                        navController?.navigate(
                            R.id.promote_club_destination,
                            PromoteClubFragment.createArgs(destination),
                            when (destination) {
                                is CheckoutDestination -> {
                                    NavOptions.Builder().setPopUpTo(R.id.checkout_destination, false).build()
                                }

                                is AccountDestination -> {
                                    NavOptions.Builder().setPopUpTo(R.id.account_destination, false).build()
                                }

                                is ProductDestination -> {
                                    NavOptions.Builder().setPopUpTo(R.id.product_landing_page_destination, false).build()
                                }

                                else -> {
                                    null
                                }
                            },
                        )
                    }
                    origin is EngagementDestination -> {
                        navController?.popBackStack(R.id.engagement_web_destination, false)
                    }
                    destination is WelcomeSheetDestination -> {
                        navController?.popBackStack(R.id.registration_destination, true)
                    }
                    destination is AccountDestination -> {
                        navController?.popBackStack(R.id.home_destination, false)
                    }
                    destination is CheckoutDestination -> {
                        navController?.popBackStack(R.id.checkout_destination, false)
                    }
                    destination is ProductDestination -> {
                        navController?.popBackStack(R.id.product_landing_page_destination, false)
                    }
                    else -> {
                        // popBackStack returns false when home is not on the back stack, and a
                        // null controller gives null, which is not true either; in the false case
                        // home is pushed as a new entry instead.
                        if (navController?.popBackStack(R.id.home_destination, false) != true) {
                            navController?.navigate(R.id.home_destination)
                        }
                    }
                }
            }
            else -> {
                // A failure shows a dialog only when the error carries a clickable span; its first
                // and second values go to showLinkMessage, and the link action navigates to the
                // error's destination if one is set. A null error or one without a span shows
                // nothing here.
                loginState.error?.let { error ->
                    error.clickableSpan?.let { clickableLoginError ->
                        MessageDialogs.showLinkMessage(
                            this,
                            getString(R.string.error_title),
                            error.message,
                            clickableLoginError.first,
                            clickableLoginError.second,
                        ) {
                            error.destination?.let { navController?.navigate(it) }
                        }
                    }
                }
            }
        }
    }

    // -----
    // ---------------- Action methods
    // -----
    fun refreshMainTab() {
        // Also called on every onResume through refreshOnResume.
        mainTabViewModel.refresh()
    }

    /** Starts the in-app review flow when it is enabled in the config. */
    fun requestAppReview() {
        // A disabled or missing config value both mean no review request.
        if (KVApp.get().getConfigValue<Boolean>(ConfigKey.EnableAppReview) != true) {
            return
        }
        val manager = ReviewManagerFactory.create(this)
        val request = manager.requestReviewFlow()
        // The review flow is launched only when requesting the review info succeeded; a failure of
        // either step is ignored.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val flow = manager.launchReviewFlow(this, task.result)
                flow.addOnCompleteListener { _ -> }
            }
        }
    }

    /**
     * Opens the checkout destination; used by openCart, by add-to-cart deep links with an
     * "addToCartUrl" argument, and under the web page for payment returns.
     */
    fun openBundle(args: Bundle? = bundleOf()) {
        navController?.navigate(
            R.id.checkout_destination,
            args,
            navOptionsBuilder.build(),
        )
    }

    fun openEngagement(url: String) {
        navController?.safeNavigate(
            R.id.engagement_web_destination,
            EngagementWebFragment.createArguments(url = url),
        )
    }

    fun openFavorites(args: Bundle? = bundleOf()) {
        navController?.navigate(
            R.id.favorites_destination,
            args,
            navOptionsBuilder.build(),
        )
    }

    /**
     * Loads the Gandalf page; a scheduled page outside its publish window shows a dialog instead.
     * [onNavigate] gets whether the page was opened.
     */
    fun openGandalfPage(
        url: String,
        onNavigate: ((Boolean) -> Unit)? = null,
    ) {
        // The fetch runs on Dispatchers.Default; an unsuccessful response, a missing body or any
        // exception gives null. CancellationException is rethrown so that cancelling
        // lifecycleScope stops the coroutine rather than looking like a failed fetch.
        lifecycleScope.launch(Dispatchers.Default) {
            try {
                KVApp
                    .getApis()
                    .genericController
                    .genericGet(url)
                    .takeIf { it.isSuccessful }
                    ?.body
                    ?.string()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any null step in the chain, a failed fetch or JSON that does not parse, falls
                // through to onNavigate(false), which then runs on Dispatchers.Default rather than
                // on Main.
                null
            }?.let { json ->
                    try {
                        ComponentGsonFactory.createGson().gson.fromJson(json, GandalfResponse::class.java)
                    } catch (e: Exception) {
                        null
                    }
                }?.let { gandalfResponse ->
                    if (gandalfResponse.gandalfPageProperty?.schedule == true) {
                        val now = LocalDateTime.now()
                        val publishStart =
                            gandalfResponse.gandalfPageProperty?.publishStart?.parseLocalDateTime()
                        if (publishStart != null && now.isBefore(publishStart)) {
                            withContext(Dispatchers.Main) {
                                MaterialAlertDialogBuilder(this@MainTabActivity)
                                    .setTitle(R.string.gandalf_title)
                                    .setMessage(R.string.gandalf_upcoming_message)
                                    .show()
                            }
                            // Returning here skips onNavigate entirely, so the caller receives
                            // neither true nor false when a dialog is shown.
                            return@launch
                        }
                        val publishEnd =
                            gandalfResponse.gandalfPageProperty?.publishEnd?.parseLocalDateTime()
                        if (publishEnd != null && now.isAfter(publishEnd)) {
                            withContext(Dispatchers.Main) {
                                MaterialAlertDialogBuilder(this@MainTabActivity)
                                    .setTitle(R.string.gandalf_title)
                                    .setMessage(R.string.gandalf_expired_message)
                                    .show()
                            }
                            return@launch
                        }
                    }
                    // Navigation and the true callback run on Main.
                    withContext(Dispatchers.Main) {
                        navController?.safeNavigate(
                            R.id.gandalf_page_destination,
                            GandalfPageFragment.buildArgs(url),
                        )
                        onNavigate?.invoke(true)
                    }
                } ?: onNavigate?.invoke(false)
        }
    }

    fun openHome(resetStack: Boolean = false) {
        if (resetStack) {
            // Only a present controller without welcome on its stack gives false, and then
            // registration is popped inclusively instead; either way home is then opened
            // single-top.
            if (navController?.popBackStack(R.id.welcome_destination, true) == false) {
                navController?.popBackStack(R.id.registration_destination, true)
            }
        }
        navController?.navigate(R.id.home_destination, null, navOptionsBuilder.build())
    }

    fun openMore() {
        navController?.navigate(R.id.more_destination, null, navOptionsBuilder.build())
    }

    fun openMedGuide(product: Product? = null) {
        val ean = product?.ean
        val url =
            if (ean == null) {
                // Without an EAN the general guide URL is used; with one, the EAN is appended
                // directly to the product URL. A missing config value leaves url null and nothing
                // opens.
                KVApp.get().getConfigValue(ConfigKey.MedGuideUrl) as String?
            } else {
                (KVApp.get().getConfigValue(ConfigKey.MedGuideProductUrl) as String?)?.let { it + ean }
            }
        if (url != null) {
            openWebView(
                url,
                getString(R.string.med_guide_title),
                ColorPalette.medGuideBarColor,
                ColorPalette.medGuideTextColor,
            )
        }
    }

    fun openExternalScreen() {
        // Nothing happens when no external screen is set.
        KVApp.get().externalScreen().value?.open(this)
    }

    fun openUriWithCookies(
        uri: Uri,
        cookieUrl: String?,
    ) {
        openUrlWithCookies(uri.toString(), cookieUrl)
    }

    fun openUrlWithCookies(
        url: String,
        cookieUrl: String?,
    ) {
        // cookieUrl may be null and is passed on as it is.
        navController?.safeNavigateDirections(NavigationDirections.toWebView(url, cookieUrl))
    }

    fun openProduct(product: Product?) {
        openProductCode(product?.code)
    }

    fun openProductCode(
        productCode: String?,
        scrollToMedicalInfo: Boolean = false,
    ) {
        val args =
            Bundle().apply {
                // A null product code is still stored under "productCode"; "scrollToMedical" is
                // present only when true.
                putString("productCode", productCode)
                if (scrollToMedicalInfo) {
                    putBoolean("scrollToMedical", true)
                }
            }
        // Single-top only, without the slide animations that navOptionsBuilder adds.
        val navOptions = NavOptions.Builder().setLaunchSingleTop(true)
        navController?.safeNavigate(R.id.product_landing_page_destination, args, navOptions)
    }

    fun openPlp(params: ProductListParams) {
        navController?.safeNavigate(
            R.id.product_list_destination,
            ProductListFragment.createArgs(params),
            NavOptions.Builder().setLaunchSingleTop(true),
        )
    }

    fun openOverview(selectedTab: String?) {
        navController?.navigate(
            NavigationDirections.toOverview(true, selectedTab),
            navOptionsBuilder.build(),
        )
    }

    fun openRegistration(origin: Destination?) {
        navController?.safeNavigate(
            R.id.registration_destination,
            RegistrationFragment.createArgs(origin),
        )
    }

    fun openCheckoutOverview() {
        // An overview already on the back stack is reused by popping back to it; a new one is
        // pushed only when none exists.
        if (navController?.popBackStack(R.id.checkout_overview_destination, false) == true) {
            return
        }
        navController?.navigate(R.id.checkout_overview_destination, null, navOptionsBuilder.build())
    }

    fun openSearch() {
        // Same destination as openPlp, with a search list and no term; it builds its own options
        // rather than using navOptionsBuilder.
        navController?.navigate(
            R.id.product_list_destination,
            ProductListFragment.createArgs(
                ProductListParams(plpType = PLPType.SEARCH),
            ),
            NavOptions.Builder().withSlideAnimations().setLaunchSingleTop(true).build(),
        )
    }

    fun openSearchResult(searchTerm: String) {
        navController?.navigate(
            R.id.product_list_destination,
            ProductListFragment.createArgs(
                ProductListParams(
                    plpType = PLPType.SEARCH,
                    searchTerm = searchTerm,
                ),
            ),
            NavOptions.Builder().withSlideAnimations().setLaunchSingleTop(true).build(),
        )
    }

    fun openWebView(
        url: String,
        title: String? = null,
        backgroundColor: Color? = null,
        foregroundColor: Color? = null,
    ) {
        // Running in lifecycleScope means the navigation is dropped if the activity is destroyed
        // first; withContext keeps it on the main thread.
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                navController?.safeNavigate(
                    R.id.webDestination,
                    WebFragment.createArguments(
                        url,
                        title,
                        backgroundColor,
                        foregroundColor,
                    ),
                )
            }
        }
    }

    // -----
    // ---------------- Screens opened from fragments, composables and DeepLinkRouter
    // -----

    private fun refreshOnResume() = refreshMainTab()

    /**
     * The destination is passed to registration as its origin, not navigated to directly.
     */
    fun navigate(destination: Destination) = openRegistration(destination)

    /**
     * Goes through the dispatcher, so enabled back callbacks, such as those of fragments, are
     * handled before the activity's default back behaviour.
     */
    fun navigateBack() = onBackPressedDispatcher.onBackPressed()

    fun handleBack() = navigateBack()

    /**
     * Opens home without touching the welcome or registration entries.
     */
    fun openMainTab() = openHome(resetStack = false)

    /** The folders tab. */
    fun openFolder() {
        navController?.navigate(NavigationDirections.actionToFolders(), navOptionsBuilder.build())
    }

    fun openFolders() = openFolder()

    /** The club tab: the loyalty club graph. */
    fun openClub() {
        // Navigates to the club graph id itself, single-top with slide animations.
        navController?.navigate(R.id.clubfragmentgraph, null, navOptionsBuilder.build())
    }

    fun openOffersTab() = openClub()

    /** The cart tab. */
    fun openCart() = openBundle()

    /**
     * Opens checkout with an empty argument bundle.
     */
    fun showCart() = openCart()

    fun openAccount() {
        navController?.navigate(R.id.account_destination, null, navOptionsBuilder.build())
    }

    fun openAccountTab() = openAccount()

    fun showMenu() = openMore()

    /** The category navigation (catalog). */
    fun openNavigation() {
        navController?.navigate(R.id.catalog_destination, null, navOptionsBuilder.build())
    }

    fun selectHomeTab(showBottomBar: Boolean) {
        mainTabViewModel.selectTab(MainTab.HOME)
        // Hides the bottom bar only when asked; passing true leaves its visibility as it was
        // rather than showing it.
        if (!showBottomBar) mainTabViewModel.hideBottomNav()
    }

    fun openDiscoverTab(showBottomBar: Boolean) = selectHomeTab(showBottomBar)

    /**
     * Selects the CLUB tab without navigating.
     */
    fun selectProfileTab() = mainTabViewModel.selectTab(MainTab.CLUB)

    fun showMainTab() = mainTabViewModel.showBottomNav()

    /** Leaves no tab selected. */
    fun resetMainTab() = mainTabViewModel.selectTab(null)

    /** The promotions overview (taxonomy), on [tab] when given. */
    fun openPromotionsList(tab: String?) = openOverview(tab)

    /** The folders host on its store finder (the route that FoldersFragment starts on for this tab). */
    fun openStores() = openOverview("STORE_FINDER")

    fun openProductList(params: ProductListParams) = openPlp(params)

    /**
     * openProductList, showProductList and openInTab all lead to the same product list navigation.
     */
    fun showProductList(params: ProductListParams) = openPlp(params)

    fun openInTab(params: ProductListParams) = openPlp(params)

    fun openProductDetails(productCode: String) = openProductCode(productCode)

    fun openProductDetail(product: Product?) = openProduct(product)

    /**
     * showProduct, openProductDetail and showProductInfo all open by product code, which may be
     * null.
     */
    fun showProduct(product: Product?) = openProduct(product)

    fun showProductInfo(product: Product?) = openProduct(product)

    fun showSearchField() = openSearch()

    /**
     * Opens a search list with the term filled in, rather than updating an existing field.
     */
    fun updateSearchText(searchTerm: String) = openSearchResult(searchTerm)

    fun openWebPage(
        url: String,
        title: String? = null,
    ) = openWebView(url, title)

    /**
     * Opens the web view without title or colours.
     */
    fun openWebUrl(url: String) = openWebView(url)

    fun openEngagementPage(url: String) = openEngagement(url)

    /** Opens a link a web view intercepted, by in-app routing only (no web page, so no loop). */
    fun openDeepLink(url: String) = coreService.handleUri(this, Uri.parse(url), false)

    fun openPdf(
        uri: Uri,
        cookieUrl: String?,
    ) {
        // The URI is passed on as a string together with the optional cookie URL.
        navController?.safeNavigateDirections(NavigationDirections.actionToPdfViewer(uri.toString(), cookieUrl))
    }

    /** Shows the barcode scan sheet over the tabs. */
    fun openScanner() = mainTabViewModel.openDrareRia()

    /** A scanned product: the scan sheet closes and the product opens. */
    fun onProductFound(product: Product) {
        // The scan sheet closes before the product page opens.
        mainTabViewModel.closeDrareRia()
        openProduct(product)
    }

    /** Manual search from the scan sheet: the sheet closes and the search opens. */
    fun openSearchProductList() {
        mainTabViewModel.closeDrareRia()
        openSearch()
    }

    /** After an enrolment started from the order confirmation, that confirmation is shown again. */
    fun onEnrollmentCompleted(returnToOrderConfirmation: Boolean) {
        if (returnToOrderConfirmation) openCheckoutOverview()
    }

    /** A completed order is the moment to ask for a review. */
    fun onOrderConfirmationAnimationCompleted() = requestAppReview()
}
