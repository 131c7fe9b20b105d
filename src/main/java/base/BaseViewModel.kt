/*
 * Shared base view model that holds the Application, one slot for a cancellable job, a loading
 * flag and a list of one-off messages for the screen. Messages are added through updateUiState and
 * removed by dispatch once shown, so each message stays until the screen consumes it.
 */
package base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Common superclass of the app's view models that need the Application.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    /** The Application, for resources and app-wide services. */
    protected val app: Application = application

    /** The screen's latest request; a new request cancels it. */
    protected var job: Job? = null

    /** True while a user action of the screen is in progress. */
    val loadingState = MutableStateFlow(false)

    /** One-off messages for the screen to show, in arrival order. */
    val viewState = MutableStateFlow(ViewState())

    /**
     * The messages are an immutable list, and each update replaces it with a new one.
     */
    data class ViewState(val items: List<UiMessage> = emptyList())

    /** Replaces the screen's messages with what [block] makes of the current ones. */
    protected fun updateUiState(block: ViewState.() -> ViewState) = viewState.update(block)

    /** The screen has shown [message]: it leaves the messages. */
    fun dispatch(message: UiMessage) = updateUiState { copy(items = items - message) }

    /**
     * Messages compare by value, so dispatch removes only the first of two equal ones; e.g. of two
     * AddedToCart(1) messages, one stays behind.
     */
    sealed interface UiMessage {
        data object ReportSent : UiMessage
        data class OrderWarning(val warning: app.delivery.OrderWarning) : UiMessage
        data class AddedToCart(val quantity: Int) : UiMessage
    }
}
