/*
 * Sends a dislike for one review and returns the raw Retrofit response.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun ProductController.addDislikeCall(reviewId: String): Response<Unit> = this.service.addDislike(reviewId)
