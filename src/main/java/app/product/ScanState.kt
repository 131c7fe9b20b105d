package app.product

/**
 * A scan result is either a scanned code or nothing.
 */
sealed class ScanState {

    class CodeState(private val code: String) : ScanState()

    data object NoneState : ScanState()
}
