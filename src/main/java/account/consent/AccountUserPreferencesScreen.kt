/*
 * Shows a scrolling list of consent groups under a large toolbar with a back action. Each group
 * gets an optional heading, an optional HTML description and one switch per consent template. The
 * switches read their checked value from preferencesState and pass the tapped template to
 * onToggleConsent, so a switch changes only when the caller supplies a new state.
 * OfflineModeScreen picks between this list and an offline view. Only the online branch logs a
 * screen view and can raise an error dialog from preferencesState.error.
 */
package account.consent

import analytics.pages.PageType2.CommunicationPreferencesPage
import app.R
import app.account2.AccountPreferencesState
import app.analytics.FirebaseTracker
import app.ext.fromHtml
import form.FormSwitch as KVFormSwitch
import app.ui.common.KVTextHtml
import app.ui.common.OfflineModeScreen
import app.ui.common.GenericSingleButtonDialog as kvGenericSingleButtonDialog
import app.ui.common.KVToolbarLarge as toolbarLarge
import app.ui.offline.OfflineModeComposable as offlineMode
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.gartetra.asw.consumer2.network.model.consent.ConsentTemplate
import ui.theme.ColorPalette
import ui.theme.IconSets

/**
 * Keeps no preference data of its own; the only local state is the dialog's visibility flag.
 */
@Composable
fun AccountUserPreferencesScreen(
    preferencesState: AccountPreferencesState,
    onToggleConsent: (ConsentTemplate) -> Unit,
    onBack: () -> Unit
) {
    Scaffold(
        topBar =  { toolbarLarge(
            title = stringResource(R.string.my_preferences),
            onBackClick = onBack
        ) }
    ) { padding ->
        OfflineModeScreen(
            onlineContent = {
                LaunchedEffect(Unit) {
                    // Keyed on Unit, so this runs once each time the online content enters
                    // composition. Switching offline and back online logs the screen view again.
                    FirebaseTracker.logScreenView(CommunicationPreferencesPage())
                }

                var showError by remember { mutableStateOf(false) }

                LaunchedEffect(preferencesState) {
                    if (preferencesState.error != null) {
                        showError = true
                    }
                }

                Column(
                    modifier = Modifier
                        .verticalScroll(rememberScrollState())
                        .padding(padding)
                        .padding(16.dp)
                ) {
                    val consentsGroups = preferencesState.consentsGroups

                    // The index is used only to decide which groups are followed by a divider.
                    consentsGroups.forEachIndexed { index, consentGroup ->
                        if (!consentGroup.consentTemplate.isNullOrEmpty()) {
                            // Groups whose template list is null or empty are skipped entirely,
                            // with no heading, switches or divider. A group without
                            // consentTemplateGroup still shows its switches, just without a
                            // heading or description.
                            consentGroup.consentTemplateGroup?.let { group ->
                                group.name?.let {
                                    Text(
                                        text = it,
                                        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
                                        style = TextStyle(
                                            color = ColorPalette.getPrimaryTextColor(),
                                            fontSize = 24.sp,
                                            fontWeight = FontWeight(700),
                                            fontFamily = IconSets.getDefaultIcons(),
                                            lineHeight = 30.sp
                                        )
                                    )
                                }

                                group.description?.let {
                                    KVTextHtml(
                                        htmlText = it,
                                        modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
                                        style = TextStyle(
                                            color = ColorPalette.getPrimaryTextColor(),
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight(400),
                                            fontFamily = IconSets.getDefaultIcons(),
                                            lineHeight = 20.sp
                                        )
                                    )
                                }
                            }

                            // A template whose currentConsent or active flag is null gets no
                            // switch. A group can therefore show a heading and description with no
                            // switches below it.
                            consentGroup.consentTemplate?.forEach {
                                val isEnabled = it.currentConsent?.active
                                if (isEnabled != null) {
                                    // The subtitle uses the description if present, otherwise the
                                    // tooltip. It is parsed as HTML and flattened to plain text,
                                    // and is an empty string when both are null.
                                    KVFormSwitch(
                                        checked = isEnabled,
                                        title = it.name,
                                        subtitle = (it.description ?: it.tooltip)?.let { html -> html.fromHtml() }?.toString() ?: "",
                                        onClick = {
                                            onToggleConsent(it)
                                        },
                                        modifier = Modifier
                                            .padding(vertical = 16.dp)
                                    )
                                }
                            }

                            // The comparison uses the last index of the full list, including
                            // skipped groups. For example, with three groups where only the third
                            // has no templates, dividers appear after both the first and the
                            // second.
                            if(index < consentsGroups.lastIndex){
                              Divider(
                                  modifier = Modifier.padding(vertical = 16.dp),
                                  thickness = 1.dp, color = ColorPalette.getDividerColor()
                              )
                            }
                        }
                    }

                    // The dialog needs both the flag and a non-null error. Dismissing it clears
                    // the flag until a later state with an error arrives.
                    if(showError){
                        preferencesState.error?.let { error ->
                            kvGenericSingleButtonDialog(
                                title = stringResource(R.string.my_preferences),
                                content = error,
                                buttonText = stringResource(android.R.string.ok),
                                onDismiss = { showError = false }
                            )
                        }
                    }
                }
            },
            offlineContent = {
                offlineMode(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = padding.calculateBottomPadding())
                        .fillMaxWidth()
                )
            }
        )
    }
}
