package app.di

import androidx.lifecycle.SavedStateHandle
import org.koin.core.scope.Scope

/**
 * The SavedStateHandle of the ViewModel being created: Koin hands it to a viewModel { } definition
 * among the injected parameters (built from the ViewModel's creation extras).
 */
internal fun Scope.toSavedStateHandle(): SavedStateHandle = get()
