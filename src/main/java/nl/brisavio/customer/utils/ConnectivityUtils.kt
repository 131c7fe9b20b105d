/*
 * Decides online or offline from the active network's transport types alone; it never tests
 * whether a server can actually be reached.
 */
package nl.brisavio.customer.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object ConnectivityUtils {
    /**
     * Whether the active network goes over Wi-Fi, cellular or Ethernet; false with no active
     * network.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        // A network whose only transport is another kind, such as Bluetooth, counts as offline.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }
}
