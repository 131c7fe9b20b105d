/*
 * Runs the startup screen: it shows a Compose splash, routes the user through a Queue-it waiting
 * room, a loyalty wall or straight on, then authenticates and opens the main tabs. Control starts
 * at viewModel.getQueueState, whose queueUiState picks the path; the queue and skip paths end by
 * registering appEventsListener, whose init callback calls tryAuth. A Success splashState then
 * shows the consent banner if needed, and its callbacks open MainTabActivity with the deep link
 * and notification extras. A true apiErrorState replaces the splash with MaintenanceActivity at
 * any point.
 */
package nl.brisavio.customer.app.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import app.ext.collectAsStateWithLifecycle
import app.ext.setContentWithStrategy
import app.queue.LoyaltyQueueWallDialogFragment
import base.BaseActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartetra.asw.consumer2.app.ConsumerAppEvents
import com.gartetra.asw.consumer2.app.versioning.VersionChecker
import com.gartetra.asw.consumer2.app.versioning.versionChecker
import consent.OneTrustManager
import com.queue_it.androidsdk.Error
import com.queue_it.androidsdk.QueueITWaitingRoomView
import com.queue_it.androidsdk.QueueItEngineOptions
import com.queue_it.androidsdk.QueueListener
import com.queue_it.androidsdk.QueuePassedInfo
import com.queue_it.androidsdk.QueueTryPassResult
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.core.KVUtils
import nl.brisavio.customer.app.ui.main.MainTab
import nl.brisavio.customer.app.ui.main.MainTabActivity
import nl.brisavio.customer.app.ui.maintenance.MaintenanceActivity
import nl.brisavio.customer.app.ui.splash.SplashViewModel.QueueState
import nl.brisavio.customer.app.ui.splash.SplashViewModel.SplashState
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class SplashActivity : BaseActivity() {
    private var blocking = false
    private val appEventsListener = AppEventsListener()
    val viewModel: SplashViewModel by viewModel()
    /**
     * Makes sure one queue decision is acted on per activity instance, so later queueUiState
     * emissions cannot open a second waiting room or dialog; a recreated instance starts at false
     * again.
     */
    private var queueHandled = false
    /**
     * Tells onStart that a path has asked for the listener, so it is registered again after each
     * stop; nothing sets it back to false.
     */
    private var listenerRegistered = false

    override fun isBlocking(): Boolean = blocking

    private inner class AppEventsListener : ConsumerAppEvents() {

        /**
         * Arrives only while the listener is registered, which the queue, skip and error paths
         * control.
         */
        override fun onServiceInitCompleted() {
            continueInit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root: ComposeView = ComposeView(this)
        setContentView(root)

        try {
            FirebaseCrashlytics.getInstance()
                .sendUnsentReports()
        } catch (e: Exception) {

        }

        root.setContentWithStrategy {
            val statusState by viewModel.splashState.collectAsStateWithLifecycle()
            val user by KVApp
                .get()
                .user
                .asFlow()
                .collectAsStateWithLifecycle(null)
            val queueUiState by viewModel.queueUiState.collectAsStateWithLifecycle()
            // The retry callback clears the view model's queue state before recreate, because the
            // view model outlives the recreated activity and would otherwise hand the old decision
            // to the new instance.
            SplashScreen(statusState, user = user) {
                viewModel.resetQueueUiState()
                this.recreate()
            }
        }
        lifecycleScope.launch {
            // collectLatest keeps watching for the activity's lifetime, so maintenance can
            // interrupt any startup step; finish removes the splash from the back stack.
            KVApp.get().apiErrorState.collectLatest { inMaintenance ->
                if (inMaintenance) {
                    startActivity(
                        Intent(
                            this@SplashActivity,
                            MaintenanceActivity::class.java
                        )
                    )
                    finish()
                }
            }
        }

        lifecycleScope.launch {
            viewModel.queueUiState.collectLatest { state ->
                val s = state.queueState
                // A null state means no decision yet; the else branch leaves queueHandled false,
                // so a later emission can still be acted on.
                if (!queueHandled && s != null){
                    try{
                        when (s) {
                            QueueState.SHOW_QUEUE -> {
                                joinQueue(state.result)
                                // Set after joinQueue returns; if joinQueue throws, the catch
                                // below takes the skip path instead.
                                queueHandled = true
                            }

                            QueueState.SKIP_QUEUE -> {
                                registerAppEventsListener()
                                queueHandled = true
                            }

                            QueueState.LOYALTY -> {
                                Timber.d("QueueState - LOYALTY")
                                // The flag is set when the dialog is shown, not when the user
                                // accepts it; the dialog's callback dismisses it and only then
                                // opens the queue.
                                LoyaltyQueueWallDialogFragment(state.user) {
                                    it.dismiss()
                                    joinQueue(state.result)
                                }.show(supportFragmentManager, "LoyaltyQueueWallDialogFragment")
                                queueHandled = true
                            }
                            else -> {}
                        }
                    } catch (e: Throwable){
                        // Any failure while handling a state falls back to continuing init without
                        // a queue, so startup does not stall on the splash.
                        registerAppEventsListener()
                        queueHandled = true
                    }

                }
            }
        }

        lifecycleScope.launch {
            viewModel.splashState.collectLatest { restult ->
                Timber
                    .tag("SplashActivity")
                    .d("status $restult")
                // Only Success moves on; both banner callbacks open the main tab, and when
                // analyticsState holds null nothing here calls openMainTab.
                if (restult == SplashState.Success) {
                    (KVApp.get().analyticsState.value as OneTrustManager?)
                        ?.showBannerIfNeeded(
                            this@SplashActivity,
                            { openMainTab() },
                            { openMainTab() },
                        )
                }
            }
        }
        // Starts the queue decision; its outcome reaches the collector above through queueUiState.
        viewModel.getQueueState(this)
    }

    override fun onResume() {
        super.onResume()
        // Marks the app as being in the foreground each time the splash becomes visible.
        KVApp.get().setBackgroundState(false)
    }

    override fun onStart() {
        super.onStart()
        if (listenerRegistered) KVApp.get().registerListener(appEventsListener)
    }

    override fun onStop() {
        // Unregistering in onStop keeps a stopped splash from continuing init; onStart registers
        // it again once a queue or skip path has registered it.
        KVApp.get().unRegisterListener(appEventsListener)
        super.onStop()
    }

    private fun joinQueue(result: QueueTryPassResult?) {
        val options = QueueItEngineOptions.getDefault().apply {
            // With the back button disabled, the waiting room can only be left by passing it or by
            // an error.
            setBackButtonDisabledFromWR(true)
        }
        val queue = QueueITWaitingRoomView(
            this,
            object : QueueListener() {
                override fun onError(
                    error: Error,
                    message: String
                ) {
                    Timber.d("queue error - $message")
                    // A queue error continues init as if the queue had been skipped.
                    registerAppEventsListener()
                }

                override fun onQueueViewWillOpen() {
                    Timber.d("queue open")
                }

                override fun onQueuePassed(passedQueueInfo: QueuePassedInfo) {
                    // Passing the queue is what finally lets service init reach tryAuth on the
                    // queue path.
                    registerAppEventsListener()
                }

            },
            options,
        )
        // The try-pass result from the view model is handed to the waiting room together with the
        // app's user agent.
        queue.showQueue(result, KVUtils.getUserAgent())
    }

    private fun openMainTab() {
        val versionChecker = this.versionChecker
        if (versionChecker?.visibleAlert == true) {
            // until putting off an optional update ("Later") continues from here
            versionChecker.checkEvents = object : VersionChecker.Events() {
                override fun onContinue() {
                    // The isFinishing check keeps a late onContinue from starting MainTabActivity
                    // after the splash has already left.
                    if (!isFinishing) openMainTab()
                }
            }
            return
        }
        // The intent's data URI wins over the DEEP_LINK extra that createIntent writes.
        val deeplink: String? = intent.getDataString() ?: intent.getStringExtra("DEEP_LINK")
        val messageId = intent.getStringExtra("notification_message_id")
        val deliveryId = intent.getStringExtra("notification_delivery_id")
        // -1 is read when no tab was passed; createIntent stores a tab as its ordinal, so a tab
        // with ordinal 2 travels as 2 and comes back through fromOrdinal.
        val selectedTabOrdinal = intent.getIntExtra("selected_tab", -1)
        val selectedTab = MainTab.fromOrdinal(selectedTabOrdinal)
        val intent =
            MainTabActivity.build(
                this,
                deeplink,
                selectedTab,
                messageId,
                deliveryId
            )

        // CLEAR_TOP lets an existing MainTabActivity in the task take the new extras instead of
        // stacking another above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    companion object Launcher {
        /**
         * Writes only the non-null arguments, under the same keys openMainTab reads, so a missing
         * value reads back as null or -1.
         */
        fun createIntent(
            context: Context,
            deeplink: String? = null,
            selectedTab: MainTab? = null,
            messageId: String? = null,
            deliveryId: String? = null
        ): Intent =
            Intent(context, SplashActivity::class.java).apply {
                deeplink?.let { putExtra("DEEP_LINK", it) }
                selectedTab?.let { putExtra("selected_tab", it.ordinal) }
                messageId?.let { putExtra("notification_message_id", it) }
                deliveryId?.let { putExtra("notification_delivery_id", it) }
            }
    }

    private fun continueInit() {
        // The result comes back through splashState, which the Success collector in onCreate waits
        // for.
        viewModel.tryAuth(this)
    }

    private fun registerAppEventsListener() {
        listenerRegistered = true
        // Before onStart (or while stopped) onStart does the registering, so it happens only once.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            // Registering only when at least STARTED avoids adding the listener twice, since
            // onStart also registers it.
            KVApp.get().registerListener(appEventsListener)
        }
    }
}
