/*
 * Reads and partially updates a user's notification preferences at a single
 * users/{userId}/notificationpreferences path.
 */
package com.gartetra.asw.consumer2.network.services

import com.gartetra.asw.consumer2.network.model.notification.BasicNotificationPreferenceList
import com.gartetra.asw.consumer2.network.model.notification.NotificationPreferenceList
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path

interface NotificationPreferenceService {
    @GET("users/{userId}/notificationpreferences")
    suspend fun getNotificationPreferences(@Path("userId") userId: String): Response<NotificationPreferenceList>

    /**
     * Sends a BasicNotificationPreferenceList, not the NotificationPreferenceList that the read
     * returns, so fetched data has to be mapped before it can be sent back.
     */
    @PATCH("users/{userId}/notificationpreferences")
    suspend fun updateProductInterests(@Path("userId") userId: String, @Body preferences: BasicNotificationPreferenceList): Response<Unit>
}
