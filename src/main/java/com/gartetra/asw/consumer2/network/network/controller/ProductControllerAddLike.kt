/*
 * Sends a like for one review and returns the raw Retrofit response.
 */
package com.gartetra.asw.consumer2.network.network.controller

import retrofit2.Response

suspend fun ProductController.addLikeCall(reviewId: String): Response<Unit> = this.service.addLike(reviewId)
