package app.di

import app.ui.payment.PaymentViewModel
import com.gartetra.asw.consumer2.network.network.ApiManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds PaymentViewModel despite the name. adyenManager and gardetorAnalyticsRepository must be
 * bound in the resolving scope, or creation fails.
 */
internal object PromotionViewModelDefinition : Function2<Scope, ParametersHolder, PaymentViewModel> {
    override fun invoke(scope: Scope, ps: ParametersHolder): PaymentViewModel = PaymentViewModel(
        application = scope.get(),
        // Gift card and delivery promise calls outlive the screen: a scope of their own.
        applicationScope = CoroutineScope(SupervisorJob()),
        dispatcher = Dispatchers.IO,
        cartController = scope.get<ApiManager>().cartController,
        cartUseCase = scope.get(),
        adyenManager = scope.get(),
        cartRepository = scope.get(),
        getConsentsUseCase = scope.get(),
    )
}
