package com.gartetra.asw.consumer2.network.model.store

/**
 * Answer of GET shops/{shopCode}/evaluations. The app reads none of its fields, so none are mapped.
 */
class MarketShopEvaluations
