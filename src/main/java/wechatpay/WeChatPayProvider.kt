/*
 * Supplies the view model and component that handle sdk-type actions for the wechatpaySDK payment
 * method. createForViewModelOwner registers a saved-state factory whose lambda calls
 * createComponent. That method builds component params through ComponentFactory, creates an IWXAPI
 * instance and assembles the component. The view model then wraps the component together with a
 * ComponentCallbackAdapter around the callback. Once the view model is obtained, an
 * ActionEventListener is attached to it, so each ActionComponentEvent it emits is forwarded to the
 * view model's actionComponent.
 */
package wechatpay

import provider.PaymentProvider
import params.ComponentFactory
import params.ComponentParams
import params.PaymentSession2
import viewmodel.createSavedStateFactory
import viewmodel.createViewModel
import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import com.adyen.checkout.components.core.action.Action
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import component.EnrollmentUiState
import component.WeChatPayViewModel
import delegate.WeChatPayComponent
import delegate.WeChatPayComponentImpl
import request.WeChatPayResultHandler
import callback.PaymentCallback
import core.ActionComponent
import core.ActionComponentEvent
import core.ComponentCallbackAdapter
import core.ComponentOptions
import core.Settings2

internal class WeChatPayProvider(
    overrideComponentParams: ComponentParams? = null,
    overrideSessionParams: PaymentSession2? = null
) : PaymentProvider<WeChatPayViewModel, EnrollmentUiState, WeChatPayComponent> {

    /**
     * Built once per provider from the optional overrides and reused by every createComponent
     * call.
     */
    private val delegate = ComponentFactory(
        overrideComponentParams,
        overrideSessionParams
    )

    companion object {
        private val paymentMethodTypes = listOf("wechatpaySDK")
    }

    val supportedActionTypes: List<String> get() = listOf("sdk")

    /**
     * Both checks must pass. For example, type sdk with method wechatpaySDK is supported, while
     * type sdk with any other payment method type is not.
     */
    override fun isSupportedAction(action: Action): Boolean =
        supportedActionTypes.contains(action.type) && paymentMethodTypes.contains(action.paymentMethodType)

    /**
     * Accepts every action without inspecting it.
     */
    override fun canHandleAction(action: Action): Boolean = true

    override fun createForViewModelOwner(
        savedStateRegistryOwner: SavedStateRegistryOwner,
        viewModelStoreOwner: ViewModelStoreOwner,
        lifecycleOwner: LifecycleOwner,
        application: Application,
        configuration: EnrollmentUiState,
        callback: PaymentCallback,
        key: String?
    ): WeChatPayViewModel {
        // The lambda receives the SavedStateHandle, which createComponent later wraps in Settings2
        // for the component.
        val factory = createSavedStateFactory(savedStateRegistryOwner, null) { savedStateHandle ->
            val component = createComponent(configuration, savedStateHandle, application)
            WeChatPayViewModel(
                component,
                ComponentCallbackAdapter(callback)
            )
        }
        return ViewModelProvider(viewModelStoreOwner, factory)
            .createViewModel(key, WeChatPayViewModel::class.java).apply {
                // The listener keeps the component as it is read at this point.
                val actionComponent = actionComponent
                // Each call to createForViewModelOwner registers a new listener with
                // lifecycleOwner.
                observe(lifecycleOwner, ActionEventListener(actionComponent))
            }
    }

    /**
     * A named Function1 used as the observer; invoke hands each event unchanged to the stored
     * component.
     */
    private class ActionEventListener(
        private val actionComponent: ActionComponent
    ) : Function1<ActionComponentEvent, Unit> {
        override fun invoke(p1: ActionComponentEvent) {
            actionComponent.onActionComponentEvent(p1)
        }
    }


    fun createComponent(
        configuration: EnrollmentUiState,
        savedStateHandle: SavedStateHandle,
        application: Application
    ): WeChatPayComponent {
        // Null is passed as the second argument; the constructor overrides are already held by
        // delegate.
        val componentParams = delegate.create(configuration, null)
        // A new IWXAPI is created for every component, with a null second argument and true as the
        // third.
        val iwapi: IWXAPI = WXAPIFactory.createWXAPI(application, null, true)
        // A fresh ComponentOptions and WeChatPayResultHandler are built for each component; only
        // Settings2 draws on the saved state.
        return WeChatPayComponentImpl(
            ComponentOptions(),
            componentParams,
            iwapi,
            WeChatPayResultHandler(),
            Settings2(savedStateHandle)
        )
    }
}
