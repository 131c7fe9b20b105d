/*
 * Outcome of a deletion request: Error keeps the failure cause, while Success carries no data.
 */
package app.account2

sealed class AccountDeletionResult {
    data class Error(val exception: Throwable) : AccountDeletionResult()
    data object Success : AccountDeletionResult()
}
