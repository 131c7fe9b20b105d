package ui.order

import checkout.FulfilmentChannel

/** An order step's badge is the fulfilment channel of its entries (FP, TP, DIGITAL). */
typealias StepBadgeType = FulfilmentChannel
