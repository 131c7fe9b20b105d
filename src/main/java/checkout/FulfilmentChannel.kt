/*
 * Declares three checkout fulfilment channels: FP, TP and DIGITAL.
 */
package checkout

enum class FulfilmentChannel {
    FP, TP, DIGITAL
}
