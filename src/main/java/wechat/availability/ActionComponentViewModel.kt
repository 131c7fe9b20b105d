/*
 * Wraps a WeChatComponent delegate in an Android ViewModel so that it lives as long as the
 * ViewModel does. The delegate is initialized with viewModelScope on construction, its stateFlow
 * is exposed as state, and observers register through observe using the same scope. When the
 * ViewModel is cleared, the delegate is asked to cancel if it is not yet confirmed.
 */
package wechat.availability

import provider.ComponentViewModelFactory
import logging.LogTags
import logging.Logger
import viewstate.StateProvider
import viewstate.ViewState
import flow.Flow
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import wechat.delegate.WeChatComponent
import wechatpay.WeChatPayProvider
import components.ActionComponent
import components.ActionComponentEvent
import components.ActionComponentEventHandler

class ActionComponentViewModel(
    override val delegate: WeChatComponent,
    val actionComponentEventHandler: ActionComponentEventHandler,
) : ViewModel(),
    ActionComponent,
    StateProvider {
    override val state: Flow<ViewState> = delegate.stateFlow

    init {
        // This runs during construction, so the delegate already has the scope before any observe
        // call can reach it.
        delegate.initialize(viewModelScope)
    }

    override fun onCleared() {
        super.onCleared()
        Logger.d(TAG, "onCleared")
        delegate.cancelIfNotConfirmed()
    }

    fun observe(
        lifecycleOwner: LifecycleOwner,
        callback: (ActionComponentEvent) -> Unit,
    ) {
        delegate.observe(lifecycleOwner, viewModelScope, callback)
    }

    companion object {
        private val TAG = LogTags.tag()

        @JvmField
        val FACTORY: ComponentViewModelFactory<ActionComponentViewModel, WeChatActionConfiguration, WeChatComponent> =
            WeChatPayProvider()
    }
}
