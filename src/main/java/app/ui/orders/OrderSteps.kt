package app.ui.orders

import checkout.FulfilmentChannel

// True when every step's entry group uses the FP fulfilment channel (also for an empty list).
fun List<OrderDetailStepUiModel>.allFinished() = all {
    // A single step with any other channel makes the whole list count as unfinished.
    it.orderEntryGroup.type == FulfilmentChannel.FP
}
