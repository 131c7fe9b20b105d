/*
 * Tracks whether an internet-capable Wi-Fi or cellular network is present and publishes it as a
 * StateFlow of ConnectionUiState. The network request is made in the initializer, so callbacks can
 * start as soon as an instance exists. Only onAvailable and onLost change the state, to CONNECTED
 * or DISCONNECTED with a fresh timestamp; the other callbacks only log. Until the first of those
 * two callbacks arrives, collectors see the default UNKNOWN state.
 */
package nl.brisavio.customer.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import logging.AppLogger

class ConnectivityObserver(private val context: Context) {
  /**
   * Written only by the callback below; readers get the read-only view through connectionState.
   */
  private val _connectionState = MutableStateFlow(ConnectionUiState())
  val connectionState: StateFlow<ConnectionUiState> = _connectionState.asStateFlow()

  private val networkCallback: ConnectivityManager.NetworkCallback =
      object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
          AppLogger.log("onAvailable")
          // update applies the copy atomically, so a callback from the connectivity thread cannot
          // overwrite a concurrent change with stale values.
          _connectionState.update { current ->
            current.copy(
                connectionState = "CONNECTED",
                timestamp = System.currentTimeMillis(),
            )
          }
          super.onAvailable(network)
        }

        override fun onLost(network: Network) {
          AppLogger.log("onLost")
          _connectionState.update { current ->
            current.copy(
                connectionState = "DISCONNECTED",
                timestamp = System.currentTimeMillis(),
            )
          }
          super.onLost(network)
        }

        // Logged only; the published state keeps its last value.
        override fun onUnavailable() {
          AppLogger.log("onUnavailable")
          super.onUnavailable()
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities,
        ) {

          // Downstream bandwidth in kbps, used here only in the log line.
          val downSpeed = networkCapabilities.linkDownstreamBandwidthKbps
          // The ability to connect to the Internet.
          val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
          // Indicates that this network is not metered.
          val unMetered = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
          AppLogger.log(
              "onCapabilitiesChanged" +
                  " internet: " + hasInternet +
                  ", unMetered: " + unMetered +
                  " downloadSpeed: " + downSpeed
          )
          super.onCapabilitiesChanged(network, networkCapabilities)
        }
      }

  init {
    // The network must offer internet capability and use either Wi-Fi or cellular transport;
    // listing two transports accepts either one.
    val networkRequest =
        NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

    // If the service is unavailable, no callback is registered and the state stays UNKNOWN.
    val connectivityManager = context.getSystemService(ConnectivityManager::class.java)
    connectivityManager?.requestNetwork(networkRequest, networkCallback)
  }
}
