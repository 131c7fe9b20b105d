/*
 * Shows the change-password flow as a dialog whose Compose content follows two state flows, one
 * from ChangePasswordViewModel and one from its form use case. The token is handed to the view
 * model when the view is created. While the token has not expired the form is shown, with a
 * loading overlay when either state is loading. Otherwise an expired-link screen offers to restart
 * the flow or go to login. Every exit calls its callback first and then dismisses the dialog.
 */
package app.ui.changepassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import analytics.pages.PageType2.ChangePasswordPage
import app.analytics.FirebaseTracker
import app.ext.collectAsStateWithLifecycle
import app.ui.common.KVLoading as LoadingIndicator

/**
 * Token and callbacks live only in this instance. The framework rebuilds the dialog (after a
 * configuration change or process death) through the no-argument constructor; that copy dismisses
 * itself, as MainTabActivity shows a new one from its intent's link.
 */
class ChangePasswordDialogFragment(
    private val token: String,
    val onRepeatChangePasswordFlow: () -> Unit,
    val onGoToLogin: (changedPassword: Boolean) -> Unit
) : DialogFragment() {
    /**
     * The empty token and no-op callbacks are used only by the copy the framework rebuilds.
     */
    constructor() : this("", {}, {})

    private val viewModel: ChangePasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The state-loss variant is used because a dismissal that ran after state was saved would
        // otherwise throw.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun getTheme(): Int = 2132017626

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Back presses and taps outside cannot close the dialog, so it closes only through the
        // callbacks below.
        isCancelable = false
        // This runs in onCreateView rather than in onCreate, so the token is set again each time
        // the view is recreated.
        viewModel.setToken(token = token)
        return ComposeView(context = requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // The effect is keyed on Unit, so the screen view is logged once per composition
                // rather than on every recomposition.
                LaunchedEffect(Unit) {
                    FirebaseTracker.logScreenView(ChangePasswordPage())
                }
                val uiState by viewModel.uiStateFlow.collectAsStateWithLifecycle()
                Scaffold(modifier = Modifier.fillMaxSize(), topBar = {}) { contentPadding ->
                    LaunchedEffect(key1 = uiState.passwordChanged) {
                        // Comparing with true makes null and false both do nothing, and the effect
                        // runs again only when passwordChanged changes.
                        if (uiState.passwordChanged == true) {
                            onGoToLogin(true)
                            dismiss()
                        }
                    }
                    // Any value other than true, null included, keeps the form visible.
                    if (uiState.isTokenExpired != true) {
                        val formState by viewModel.formUseCase.uiStateFlow.collectAsStateWithLifecycle()
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.Center
                        ) {
                            // The top padding is 16dp plus the scaffold's top inset, so a 24dp
                            // inset gives 40dp.
                            ChangePasswordScreen(
                                modifier = Modifier
                                    .background(color = Color.White)
                                    .fillMaxSize()
                                    .padding(
                                        start = 16.dp,
                                        top = 16.dp + contentPadding.calculateTopPadding().value.dp,
                                        end = 16.dp,
                                        bottom = 16.dp
                                    )
                                    .verticalScroll(rememberScrollState()),
                                title = uiState.title,
                                formUseCase = viewModel.formUseCase,
                                customProps = uiState.customProperties
                            )
                        }
                        // Semi-transparent overlay on top of the form while a request is running
                        if (uiState.isLoading || formState.isLoading) {
                            // It is declared after the form box, so it is drawn over the form.
                            LoadingIndicator(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(color = Color.White.copy(alpha = 0.5f))
                            )
                        }
                    } else {
                        // The top padding is 32dp plus the inset, so a 24dp inset gives 56dp.
                        // onLogin passes false because no password was changed.
                        ExpiredLinkScreen(
                            modifier = Modifier
                                .padding(
                                    start = 16.dp,
                                    top = 32.dp + contentPadding.calculateTopPadding().value.dp,
                                    end = 16.dp,
                                    bottom = 16.dp
                                )
                                .background(color = Color.White),
                            onRepeat = {
                                onRepeatChangePasswordFlow.invoke()
                                dismiss()
                            },
                            onLogin = {
                                onGoToLogin.invoke(false)
                                dismiss()
                            }
                        )
                    }
                }
            }
        }
    }
}
