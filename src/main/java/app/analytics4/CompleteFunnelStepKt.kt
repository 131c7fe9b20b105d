/*
 * Maps a LoginFunnelCompleted to a CompleteFunnelStepEvent without reading the receiver.
 */
package app.analytics4

import app.tracking.LoginFunnelCompleted

fun LoginFunnelCompleted.toCompleteFunnelStep(): CompleteFunnelStepEvent {
    return CompleteFunnelStepEvent()
}
