package com.gartetra.asw.consumer2.network.network.controller

import com.gartetra.asw.consumer2.network.model.notification.BasicNotificationPreferenceList
import com.gartetra.asw.consumer2.network.model.notification.NotificationPreferenceList
import com.gartetra.asw.consumer2.network.network.ResponseApi
import com.gartetra.asw.consumer2.network.network.calls.callNetwork
import com.gartetra.asw.consumer2.network.services.NotificationPreferenceService
import retrofit2.Response

/**
 * Controller para gestionar las preferencias de notificaciones.
 *
 * Este controller proporciona funciones para obtener y actualizar
 * los intereses de notificaciones de productos del usuario.
 *
 * @param service Servicio de notificaciones
 */
class NotificationPreferenceController(private val service: NotificationPreferenceService) {

    /**
     * Obtiene los intereses de notificaciones de productos del usuario.
     *
     * @param userId ID del usuario (por defecto "current")
     * @return ResponseApi con la NotificationPreferenceList
     */
    suspend fun getProductInterests(
        userId: String = "current",
    ): ResponseApi<NotificationPreferenceList, Response<NotificationPreferenceList>> =
        callNetwork {
            // "current" is sent as the literal user id when no id is given. Passing a real id
            // queries that user instead.
            service.getNotificationPreferences(userId)
        }

    /**
     * Actualiza los intereses de notificaciones de productos del usuario.
     *
     * @param userId ID del usuario (por defecto "current")
     * @param preferences Lista de preferencias
     * @return ResponseApi vacío en caso de éxito
     */
    suspend fun updateProductInterests(
        userId: String = "current",
        preferences: BasicNotificationPreferenceList,
    ): ResponseApi<Unit, Response<Unit>> =
        callNetwork {
            // Because userId has a default but comes first, callers omitting it must name the
            // preferences argument. The success payload is Unit, so only the ResponseApi outcome
            // carries meaning.
            service.updateProductInterests(userId, preferences)
        }
}
