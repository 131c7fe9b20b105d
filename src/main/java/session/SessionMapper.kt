/*
 * Converts Adyen session details into the app's PaymentSession model. The public mapper reads the
 * setup configuration, amount and return URL from SessionDetails and hands them to a private
 * builder. The builder copies the store-details flag and installment settings field by field into
 * app DTOs.
 */
package session

import paymentsession.InstallmentOptionsDto
import paymentsession.PaymentSession
import paymentsession.SessionInstallmentConfig
import sessiondetails.SessionDetails
import com.adyen.checkout.components.core.Amount
import com.adyen.checkout.sessions.core.SessionSetupConfiguration

object SessionMapper {
    private fun buildPaymentSession(
        sessionSetupConfiguration: SessionSetupConfiguration?,
        amount: Amount,
        returnUrl: String
    ): PaymentSession {
        val installmentConfig =
            SessionInstallmentConfig(
                installmentOptions = sessionSetupConfiguration?.installmentOptions?.map {
                    // A null configuration or installment map leaves installmentOptions null, and
                    // a null entry value still yields a keyed DTO with every field null.
                    it.key to InstallmentOptionsDto(
                        plans = it.value?.plans,
                        preselectedValue = it.value?.preselectedValue,
                        values = it.value?.values
                    )
                }?.toMap(),
                showInstallmentAmount = sessionSetupConfiguration?.showInstallmentAmount
            )

        return PaymentSession(
            enableStoreDetails = sessionSetupConfiguration?.enableStoreDetails,
            installmentOptions = installmentConfig,
            amount = amount,
            returnUrl = returnUrl
        )
    }

    fun toPaymentSession(sessionDetails: SessionDetails): PaymentSession {
        return with(sessionDetails) {
            buildPaymentSession(
                sessionSetupConfiguration,
                amount,
                returnUrl
            )
        }
    }
}
