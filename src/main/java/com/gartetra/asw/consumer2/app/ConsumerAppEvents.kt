package com.gartetra.asw.consumer2.app

/**
 * Base for app callbacks; onServiceInitCompleted does nothing unless overridden.
 */
abstract class ConsumerAppEvents {
    open fun onServiceInitCompleted() {}
}
