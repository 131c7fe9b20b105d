package base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow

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

    data class ViewState(val items: List<UiMessage> = emptyList())

    sealed interface UiMessage {
        data object ReportSent : UiMessage
    }
}
