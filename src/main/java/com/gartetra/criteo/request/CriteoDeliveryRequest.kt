/*
 * A sealed base type that groups the delivery query classes.
 */
package com.gartetra.criteo.request

import androidx.annotation.Keep

@Keep
sealed class CriteoDeliveryRequest
