/*
 * Holds built service instances keyed by ServiceType; getService returns the entry cast to the
 * key's type parameter.
 */
package com.gartetra.asw.consumer2.network.network.services

class ApiContainer(
    val services: HashMap<Services.ServiceType<*>, Any>
) {
    inline fun <reified T> getService(serviceType: Services.ServiceType<T>): T =
        services[serviceType] as T
}
