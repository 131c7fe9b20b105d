/*
 * Maps a LoginCompleted to a LoginEvent without reading the receiver.
 */
package app.analytics4

import app.tracking.LoginCompleted

fun LoginCompleted.toLoginEvent(): LoginEvent {
    return LoginEvent()
}
