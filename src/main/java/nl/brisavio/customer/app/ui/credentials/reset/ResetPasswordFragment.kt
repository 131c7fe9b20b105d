/*
 * Shows the reset-password flow as a Compose screen hosted in a fragment. The ComposeView's
 * content reads two lifecycle-aware state streams: the view model's uiState and the uiStateFlow of
 * its formRepository. It stacks the form, a loading overlay, a confirmation area, an error dialog,
 * a tooltip sheet and a helpdesk sheet in one Box, so later children draw over earlier ones.
 * Remembered local flags drive the two sheets. Leaving the screen happens either from the toolbar
 * or when uiState.navigateBack becomes true.
 */
package nl.brisavio.customer.app.ui.credentials.reset

import analytics.pages.PageType2 as Pages
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import app.ui.changepassword.HelpdeskBottomSheet
import app.ui.changepassword.ResetPasswordComposables
import app.ui.changepassword.resetPasswordScreen as ResetPasswordScreen
import app.ui.common.GenericSingleButtonDialog as KVGenericSingleButtonDialog
import app.ui.common.KVLoading
import app.ui.common.ModalBottomSheet as KVModalBottomSheet
import app.ui.common.KVToolbar
import app.ui.common.KVTooltip
import app.ui.common.ToolbarItem
import app.ui.common.Tooltip
import app.ext.collectAsStateWithLifecycle
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.DeepLinkRouter
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import ui.theme.ColorPalette
import app.analytics.FirebaseTracker

/**
 * The opt-in is required because rememberModalBottomSheetState and SheetValue are experimental
 * Material3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
class ResetPasswordFragment : Fragment() {
    /**
     * Resolved lazily through Koin. Only the toolbar's customer-service action uses it, passing
     * the hosting activity.
     */
    private val deepLinkRouter by inject<DeepLinkRouter>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the view tree's lifecycle owner, so the UI is torn
        // down with the fragment's view rather than with the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // Keyed on Unit, so recomposition does not log the screen view again, but each new
            // composition, such as after view recreation, logs it once more.
            LaunchedEffect(Unit) { FirebaseTracker.logScreenView(Pages.ForgotPasswordPage()) }
            // Fetched through Koin's fragment extension, so recompositions get the same ViewModel
            // instance from the fragment's store.
            val viewModel = getViewModel<ResetPasswordViewModel>()
            val uiState by viewModel.uiState.collectAsStateWithLifecycle()
            val formState by viewModel.formRepository.uiStateFlow.collectAsStateWithLifecycle()

            // These use remember rather than rememberSaveable, so open sheets are forgotten
            // whenever the composition is recreated.
            var showTooltip by remember { mutableStateOf(false) }
            var tooltip: Tooltip? by remember { mutableStateOf(null) }
            var showHelpdesk by remember { mutableStateOf(false) }

            // Re-runs whenever navigateBack changes, and navigates up only when it has become
            // true.
            LaunchedEffect(uiState.navigateBack) {
                if (uiState.navigateBack) {
                    findNavController().navigateUp()
                }
            }

            Box(modifier = Modifier.fillMaxSize()) {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        KVToolbar(
                            onActionClick = { findNavController().navigateUp() },
                            actions =
                                listOf(
                                    ToolbarItem(
                                        icon = painterResource(R.drawable.ic_customer_service),
                                        action = { deepLinkRouter.openCustomerService(activity) },
                                    ),
                                ),
                        )
                    },
                    content = { insets ->
                        Box(
                            modifier =
                                Modifier
                                    .fillMaxSize(),
                        ) {
                            // The form receives formRepository itself as formUseCase, while
                            // onSubmit here only calls resetError. Top padding adds the scaffold's
                            // inset to 16dp so the form clears the toolbar.
                            ResetPasswordScreen(
                                modifier =
                                    Modifier
                                        .padding(
                                            start = 16.dp,
                                            top = insets.calculateTopPadding() + 16.dp,
                                            end = 16.dp,
                                            bottom = 16.dp,
                                        ),
                                formUseCase = viewModel.formRepository,
                                title = uiState.title,
                                subtitle = uiState.description,
                                onTooltip = {
                                    tooltip = it
                                    showTooltip = true
                                },
                                onForgottenEmailClick = { showHelpdesk = true },
                                onSubmit = { viewModel.resetError() },
                            )
                            // Drawn after the form in the same Box, so it covers the form with a
                            // half-transparent gray layer. It shows while either the view model or
                            // the form repository reports loading.
                            if (uiState.isLoading || formState.isLoading) {
                                KVLoading(
                                    modifier =
                                        Modifier
                                            .fillMaxSize()
                                            .background(
                                                Color.LightGray.copy(alpha = 0.5f),
                                            ),
                                )
                            }
                        }
                    },
                )
                // The comparison with true treats a null showConfirmation as hidden.
                Column {
                    AnimatedVisibility(
                        visible = uiState.showConfirmation == true,
                        content = ResetPasswordComposables.lambda1,
                    )
                }
                // The dialog stays on screen as long as uiState.submitErrors is non-null; dismissing
                // it calls resetError to clear the error and remove the dialog.
                uiState.submitErrors?.let {
                    // The text falls back from appMessage to the cause's message, and to an empty
                    // string if both are null.
                    KVGenericSingleButtonDialog(
                        modifier = Modifier,
                        title = stringResource(R.string.error),
                        content = it.appMessage ?: it.cause.message.orEmpty(),
                        buttonText = "OK",
                        onDismiss = { viewModel.resetError() },
                    )
                }

                // Both the flag and a non-null tooltip are needed to show the sheet. Copying the
                // delegated var into a local val lets the compiler smart-cast it for the sheet
                // content.
                if (showTooltip) {
                    val currentTooltip = tooltip
                    if (currentTooltip != null) {
                        // Skipping the partial state and rejecting PartiallyExpanded keeps the
                        // sheet either fully expanded or hidden.
                        val tooltipSheetState =
                            rememberModalBottomSheetState(
                                skipPartiallyExpanded = true,
                                confirmValueChange = { it != SheetValue.PartiallyExpanded },
                            )
                        // Dismissal only clears showTooltip. The old tooltip value stays until
                        // onTooltip replaces it, and the close button hides the sheet only when a
                        // hideSheet callback is supplied.
                        KVModalBottomSheet(
                            sheetState = tooltipSheetState,
                            containerColor = ColorPalette.sheetBackground(),
                            onDismissRequest = {
                                showTooltip = false
                            },
                        ) { modifier, hideSheet ->
                            KVTooltip(
                                tooltip = currentTooltip,
                                modifier = modifier.padding(bottom = 16.dp),
                                onClose = { hideSheet?.invoke() },
                            )
                        }
                    }
                }
                // Always composed; visibility comes from showHelpdesk, which onForgottenEmailClick
                // sets and onDismiss clears.
                HelpdeskBottomSheet(
                    visible = showHelpdesk,
                    onDismiss = { showHelpdesk = false },
                )
            }
        }
    }
}
