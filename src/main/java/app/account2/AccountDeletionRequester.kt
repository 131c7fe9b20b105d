/*
 * Wraps the callback-based deletion email request in a suspending call, turning its failure and
 * success callbacks into one AccountDeletionResult value.
 */
package app.account2

import com.gartetra.asw.consumer2.utils.AccountDeletionConfig
import com.gartetra.asw.consumer2.utils.AccountDeletionUtils
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends the caller until either callback fires; a failure comes back as Error carrying the
 * exception instead of being thrown.
 */
suspend fun sendAccountDeletion(
    accountDeletionConfig: AccountDeletionConfig
) = suspendCancellableCoroutine<AccountDeletionResult> { continuation ->
    AccountDeletionUtils.sendDeletionEmail(
        accountDeletionConfig = accountDeletionConfig,
        onFailure = { exception -> continuation.resume(AccountDeletionResult.Error(exception)) },
        onSuccess = {
            continuation.resume(AccountDeletionResult.Success)
        }
    )
}
