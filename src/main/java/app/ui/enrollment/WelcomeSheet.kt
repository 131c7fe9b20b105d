/*
 * Shows the welcome content in a modal bottom sheet that closes itself once the app object emits a
 * user. Its state comes from the main view model scoped to the hosting activity, and leaving
 * composition marks the welcome step complete on that model. The primary action navigates through
 * the activity, and the secondary action hides the sheet through the hide function the sheet
 * supplies.
 */
package app.ui.enrollment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import app.ui.common.ModalBottomSheet as modalBottomSheet
import app.delivery.Destination
import app.ui.main.MainViewModel
import nl.brisavio.customer.app.R
import nl.brisavio.customer.app.core.KVApp
import nl.brisavio.customer.app.ui.main.MainTabActivity
import app.ui.onboarding.WelcomeScreen
import org.koin.androidx.compose.koinViewModel
import ui.theme.ColorPalette

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WelcomeSheet(
    sheetVisible: Boolean = false,
    onDismissRequest: () -> Unit,
) {
    val context = LocalContext.current
    // The cast throws if the sheet is composed inside any other activity type.
    val activity = context as MainTabActivity
    // Scoping the model to the activity rather than to this composition lets it outlive the sheet.
    val enrollmentViewModel: MainViewModel = koinViewModel(
        viewModelStoreOwner = activity,
    )
    val mainState = enrollmentViewModel.mainState.collectAsState()

    // Collection starts at null, so the dismiss effect stays idle until a real user is emitted.
    var user = KVApp.get().user.asFlow().collectAsState(initial = null)

    LaunchedEffect(user.value) {
        if(user.value != null) {
            onDismissRequest()
        }
    }

    // Keyed on Unit, so it is set up once, and the completion call runs whenever the sheet leaves
    // composition, whichever way it was closed.
    DisposableEffect(Unit) {
        onDispose{
            enrollmentViewModel.onWelcomeComplete()
        }
    }

    modalBottomSheet(
        onDismissRequest = onDismissRequest,
        containerColor = ColorPalette.background(),
        contentPadding = 48.dp
    ) {
        _, hideSheet ->
        WelcomeScreen(
            modifier = Modifier.fillMaxWidth(),
            state = mainState.value,
            onPrimaryClick = {
                activity.navigate(Destination.WelcomeSheetDestination)
            },
            onSecondaryClick = {
                hideSheet?.invoke()
            }
        )
    }
}
